// Stand-in for MagicIndicator's IPagerTitleView (library not served by any registry): the type of
// the title views a CommonNavigatorAdapter hands out.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
}
