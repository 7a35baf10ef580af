// Stand-in for MagicIndicator's IPagerNavigator (library not served by any registry).
// The app's navigator (widget.RectNavigator) is a View that MagicIndicator shows; the app calls
// nothing on it through this type, so the interface carries no members.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
}
