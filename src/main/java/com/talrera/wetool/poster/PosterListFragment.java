/*
 * Shows one category's posters in a two-column staggered grid, paged from the server. The first
 * page is requested when the fragment's activity is created, unless a list is already loaded.
 * Later refresh and loadmore calls come from the parent PosterFragment, and every reply ends both
 * of the parent's spinners. Two local broadcasts keep the list current: a paid-watermark broadcast
 * flags one poster, and a login broadcast reloads the list when this page is near the visible one
 * and clears it otherwise. Tapping a poster shows a PosterPreviewFragment in the parent's child
 * fragment manager.
 */
package com.talrera.wetool.poster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talrera.lib.http.TalreraRequestParams;
import com.talrera.wetool.R;
import com.talrera.wetool.io.AppUrl;
import com.talrera.wetool.io.ObjectResponse;
import com.talrera.wetool.main.BaseFragment;
import com.talrera.wetool.main.MyContext;
import com.talrera.wetool.model.Poster;
import com.talrera.wetool.model.PosterKind;
import com.talrera.wetool.model.PosterList;
import com.talrera.wetool.utils.AndUtils;
import com.talrera.wetool.widget.recycler.BoundAdapter;
import com.talrera.wetool.widget.recycler.BoundHolder;
import com.talrera.wetool.widget.recycler.StagDivider;
import com.talrera.wetool.utils.Cons;

import java.util.List;

public class PosterListFragment extends BaseFragment {
    private BoundAdapter<Poster> adp;
    private PosterKind mPosterKind;
    /**
     * True after the first successful load; the login receiver resets it, so a cleared page
     * reloads when its activity is created again.
     */
    private boolean mHasInit;
    private PosterFragment mParent;

    public static PosterListFragment newInstance(PosterFragment parent, PosterKind posterKind) {
        Bundle args = new Bundle();
        PosterListFragment fragment = new PosterListFragment();
        fragment.mParent = parent;
        fragment.mPosterKind = posterKind;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A page the system recreated was not made by newInstance; its parent is the pager's owner.
        if (mParent == null) mParent = (PosterFragment) getParentFragment();
        adp = new BoundAdapter<Poster>(getContext(), R.layout.list_poster) {
            @Override
            public void onBindViewHolder(BoundHolder holder, int position) {
                Poster item = getItem(position);
                // the first row gets extra top space
                if(position < 2)
                    AndUtils.setPercentSize(holder.itemView,
                            1,
                            (float) (item.getHeight() * 44) /
                                    item.getWidth() + 7.2f);
                else
                    AndUtils.setPercentSize(holder.itemView,
                            1,
                            (float) (item.getHeight() * 44) /
                                    item.getWidth() + 4f);

                // The action is bound before super so the bound layout's click handler has it when
                // the row is bound.
                holder.bindAction(new PosterAction());
                super.onBindViewHolder(holder, position);
            }
        };

        // Receivers live from onCreate to onDestroy, so an off-screen page whose view is destroyed
        // still reacts to the broadcasts.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getContext());
        broadcastManager.registerReceiver(updateWatReceiver,
                new IntentFilter("action_payed_watmark"));

        broadcastManager.registerReceiver(loginReceiver, new IntentFilter(Cons.ACTION_LOGIN));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView rv = new RecyclerView(getContext());
        rv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        StaggeredGridLayoutManager lm = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rv.setLayoutManager(lm);
        int divi = AndUtils.getWidth(getContext(), 0.04f);
        int ver = AndUtils.getWidth(getContext(), 0.032f);
        rv.addItemDecoration(new StagDivider(divi, divi, ver, 0));
        rv.setAdapter(adp);

        return rv;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A page whose view is rebuilt keeps its loaded list instead of requesting it again.
        if (!mHasInit)
            reqPosterList(true);
    }

    private ObjectResponse<PosterList> postLis = new ObjectResponse<PosterList>() {
        @Override
        public void onSuccess(PosterList data) {
            // Each list reply also carries the watermark price, which is stored globally.
            MyContext.setWatPrice(data.getWaterGold());
            // Whether the items replace or extend the list follows the flag set by setRefresh
            // before the request.
            adp.onLoadSuccess(data.getList(), false);
            mHasInit = true;
            // Both spinners are ended, whichever of refresh or load-more started the request.
            mParent.endRefresh();
            mParent.endLoadMore();
        }

        @Override
        public void onFailed(Exception exception, int responseCode) {
            mParent.endRefresh();
            mParent.endLoadMore();
        }
    };

    private void reqPosterList(boolean refresh) {
        // adp is null before onCreate, and mPosterKind is null for a page the system recreated,
        // because the category is not in the arguments; then nothing is sent and no reply ends the
        // spinners.
        if(adp != null && mPosterKind != null) {
            TalreraRequestParams params = AppUrl.getParams(AppUrl.PostList);
            params.add("sid", MyContext.getSid());
            params.add("postertype_id", mPosterKind.getId());
            // A refresh asks for page 1; a load-more asks for the adapter's page plus one, e.g.
            // after page 2 it asks for 3.
            params.add("page", refresh?1:adp.getPage() + 1);
            adp.setRefresh(refresh);
            AppUrl.getRequest(params, postLis);
        }
    }

    void refresh() {
        reqPosterList(true);
    }

    void loadmore() {
        reqPosterList(false);
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getContext());
        broadcastManager.unregisterReceiver(updateWatReceiver);

        broadcastManager.unregisterReceiver(loginReceiver);
        super.onDestroy();
    }

    private BroadcastReceiver updateWatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            List<Poster> data = adp.getData();
            // A missing extra reads as 0; the loop stops at the first poster with a matching
            // material id.
            int posterId = intent.getIntExtra("poster", 0);
            for (Poster poster : data) {
                if (poster.getMaterial_id() == posterId) {
                    poster.setIsBuyWater(1);
                    break;
                }
            }
        }
    };

    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            // A page next to the visible one reloads now; any other page is emptied and marked
            // unloaded, so it loads fresh when its activity is created again.
            if (mParent.isInPageLimit(PosterListFragment.this))
                reqPosterList(true);
            else {
                adp.clear();
                adp.notifyDataSetChanged();
                mHasInit = false;
            }
        }
    };

    public class PosterAction {
        public void click(Poster item, View view) {
            // The clicked view must be a ViewGroup whose first child is the poster's ImageView;
            // that image's drawable is handed to the preview.
            ImageView iv = (ImageView) ((ViewGroup)view).getChildAt(0);
            // This tag is the one PosterFragment looks up in onResume to remove the preview.
            PosterPreviewFragment.newInstance(item, iv.getDrawable())
                    .show(mParent.getChildFragmentManager(), PosterPreviewFragment.class.getName());
        }
    }
}
