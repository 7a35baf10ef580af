// Stand-in for MagicIndicator's IPagerIndicator (library not served by any registry): the type of
// the indicator a CommonNavigatorAdapter hands out.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {
}
