/*
 * Callback that receives the path of a tapped, unlocked grid item.
 */
package vn.ixlarel.teamcoca.photoeditor.appinterface;

public interface IClickEffect {
    void onClick(String pathImage);
}
