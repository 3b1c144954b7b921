package vn.ixlarel.teamcoca.photoeditor.application;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;

import java.lang.reflect.Field;

/**
 * Robolectric's application for tests: Glide keeps static state between tests in one sandbox,
 * and a second ViewTarget.setTagId would throw, so it is cleared before MyApplication starts.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        try {
            // All of this must run before super.onCreate so that MyApplication starts Glide from
            // cleared static state.
            clear(ViewTarget.class, "tagId", null);
            clear(ViewTarget.class, "isTagUsedAtLeastOnce", false);
            clear(Glide.class, "glide", null);
        } catch (ReflectiveOperationException e) {
            // A missing field fails startup in every test instead of letting state carry over.
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    /**
     * Passing null as the target works only for static fields.
     */
    private static void clear(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
