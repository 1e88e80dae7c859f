// Stand-in for MagicIndicator's IPagerIndicator: a view drawn over the tab titles that follows the
// pager; the navigator gives it the title views and the scroll position.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {

    void onTitlesProvided(List<View> titles);

    void onPageScrolled(int position, float positionOffset);
}
