/*
 * Drives BoundAdapter in Robolectric and checks four things. A second page is reported to
 * observers as one insert range. A top view and a loading row get rows of their own in a laid-out
 * RecyclerView. LoadingView only asks for more through its load and retry buttons when
 * auto-loading is off. Selection by identity follows the item's place in the data, whatever the
 * top view does. Each test builds its own adapter with an anonymous subclass, so no state carries
 * over between tests.
 */
package com.talrera.wetool.widget.recycler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrera.wetool.R;
import com.talrera.wetool.databinding.ListPlatformBinding;
import com.talrera.wetool.model.Platform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BoundAdapterTest {

    @Test
    public void aFurtherPageIsAnnouncedAsOneInsertPerItem() {
        // No layout is passed; only item counts and notifications are checked, so no rows are ever
        // bound.
        BoundAdapter<String> adapter = new BoundAdapter<String>(RuntimeEnvironment.getApplication()) {
        };
        final List<int[]> inserted = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(new int[]{positionStart, itemCount});
            }
        });
        // As PosterListFragment loads: every page arrives with hasMore false.
        adapter.onLoadSuccess(Arrays.asList("a", "b"), false);
        adapter.onLoadSuccess(Arrays.asList("c", "d", "e"), false);
        assertEquals(5, adapter.getItemCount());
        // The first page leaves no onItemRangeInserted entry. The second page arrives as a single
        // range starting at 2, just after "a" and "b", with a count of 3, bringing the total to 5.
        assertEquals(1, inserted.size());
        assertEquals(2, inserted.get(0)[0]);
        assertEquals(3, inserted.get(0)[1]);
    }

    @Test
    public void theTopViewAndTheLoadingRowHaveRowsOfTheirOwn() {
        Context context = RuntimeEnvironment.getApplication();
        BoundAdapter<Platform> adapter = new BoundAdapter<Platform>(context, R.layout.list_platform) {
        };
        final int[] requests = {0};
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requests[0]++;
            }
        });
        View top = new View(context);
        adapter.setTopView(top);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        // Without an animator, the layout shows the new rows at once, so the child counts below
        // match the adapter.
        list.setItemAnimator(null);
        list.setAdapter(adapter);
        final int[] told = {0};
        // Adds up the counts of every insert after the list is attached; the second half of the
        // test compares this sum with getItemCount.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                told[0] += itemCount;
            }
        });
        List<Platform> plats = Platform.getSharePlats();

        // The top view, both platforms, then the loading row, which asks for the next page.
        adapter.onLoadSuccess(plats.subList(0, 2), true);
        layout(list);
        // Four children are the top view, two platforms and the loading row. Binding the loading
        // row during layout is what raises requests to 1.
        assertEquals(4, list.getChildCount());
        assertSame(top, list.getChildAt(0));
        // Child 2 holds plats.get(1), because the top view sits at child 0 and shifts every item
        // by one.
        assertSame(plats.get(1), platformAt(list, 2));
        assertSame(adapter.getLoadingView().getView(), list.getChildAt(3));
        assertEquals(1, requests[0]);

        // A further page goes in before the loading row, and the last one takes its place.
        told[0] = adapter.getItemCount();
        adapter.onLoadSuccess(plats.subList(2, 3), true);
        adapter.onLoadSuccess(plats.subList(3, 5), false);
        assertEquals(adapter.getItemCount(), told[0]);
        layout(list);
        assertEquals(6, list.getChildCount());
        // Six rows are the top view and five platforms, with no loading row left; index 5 is
        // plats.get(4) for the same one-row shift.
        assertSame(plats.get(4), platformAt(list, 5));
    }

    @Test
    public void aTapOnTheLoadOrRetryButtonAsksForMoreWhenLoadingIsManual() {
        ViewGroup row = (ViewGroup) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.layout_recycler_load, null);
        final int[] requests = {0};
        LoadingView loading = new LoadingView(row, new OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requests[0]++;
            }
        });
        // With auto-loading off, onLoadMore on its own must not reach the listener; only the
        // buttons do.
        loading.setAutoLoadMore(false, false);
        loading.onLoadMore();
        assertEquals(0, requests[0]);
        row.findViewById(R.id.bn_load).performClick();
        assertEquals(1, requests[0]);
        // After a failed load, the retry button asks again, bringing requests to 2.
        loading.onLoadFinish(false);
        row.findViewById(R.id.bn_retry).performClick();
        assertEquals(2, requests[0]);
    }

    @Test
    public void anIdenticalItemIsSelectedByItsPlaceInTheData() {
        Context context = RuntimeEnvironment.getApplication();
        BoundAdapter<String> adapter = new BoundAdapter<String>(context, Arrays.asList("a", "b", "c")) {
        };
        adapter.setSelectItem("b");
        // An item the list lacks leaves the selection as it was.
        adapter.selectIdenticalItem("z");
        assertEquals(Arrays.asList("b"), adapter.getSelectItems());
        // A top view does not shift the choice.
        adapter.setTopView(new View(context));
        adapter.selectIdenticalItem("c");
        assertEquals(Arrays.asList("c"), adapter.getSelectItems());
        // The forced call replaces "c" with "a", so exactly one item stays selected.
        adapter.forceSelectIdenticalItem("a");
        assertEquals(Arrays.asList("a"), adapter.getSelectItems());
    }

    /**
     * Reads back the Platform that the adapter bound into the child's ListPlatformBinding. The
     * index counts the top view as child 0.
     */
    private static Platform platformAt(RecyclerView list, int index) {
        BoundHolder holder = (BoundHolder) list.getChildViewHolder(list.getChildAt(index));
        return ((ListPlatformBinding) holder.getBinding()).getItem();
    }

    /** Lays the list out at 480 by 2000. */
    private static void layout(RecyclerView list) {
        // Measuring and laying out the list is what makes it create and bind its rows here, since
        // it is never attached to a window. A height of 2000 leaves room for all six rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
    }
}
