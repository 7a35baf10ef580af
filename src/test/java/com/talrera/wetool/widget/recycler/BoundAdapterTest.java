package com.talrera.wetool.widget.recycler;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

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
        assertEquals(1, inserted.size());
        assertEquals(2, inserted.get(0)[0]);
        assertEquals(3, inserted.get(0)[1]);
    }
}
