/*
 * No-argument callback, used here for unlock and dialog confirm actions.
 */
package vn.ixlarel.teamcoca.photoeditor.appinterface;

public interface IClick {
    void onClick();
}
