/*
 * Screen where picked images are combined into one picture in template, free or stitch mode. A
 * presenter built from the assets and launching intent is bound as the layout's action handler.
 * setTemplateData fills the horizontal template list, whose rows call back through StitchAction,
 * and feeds the stitch view the images from the intent's "path" extra. Button groups switch the
 * mode, border width and border colour on the stitch view. Tapping a cell opens the album and the
 * result goes back to that cell. Saving writes a JPEG on a worker thread, then opens the share
 * screen and dismisses the progress dialog through a main-thread handler.
 */
package com.talrera.wetool.stitching;

import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableInt;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import cn.forward.androids.utils.ImageUtils;

import com.talrera.wetool.R;
import com.talrera.wetool.databinding.StitchingActBinding;
import com.talrera.wetool.main.BaseActivity;
import com.talrera.wetool.main.GlobalVariable;
import com.talrera.wetool.model.StitchTemplate;
import com.talrera.wetool.pickmedia.PhotoAlbumActivity;
import com.talrera.wetool.poster.SharePhotoActivity;
import com.talrera.wetool.stitching.stitchview.StitchView;
import com.talrera.wetool.stitching.stitchview.TemplateDrawable;
import com.talrera.wetool.utils.AndUtils;
import com.talrera.wetool.utils.Cons;
import com.talrera.wetool.utils.FileUtils;
import com.talrera.wetool.utils.ToastUtils;
import com.talrera.wetool.widget.MyProgress;
import com.talrera.wetool.widget.recycler.BoundAdapter;
import com.talrera.wetool.widget.recycler.BoundHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StitchingActivity extends BaseActivity {

  /**
   * Package-visible so InvalidateOnAnimationEnd can reach the stitch view through it.
   */
  StitchingActBinding mBinding;
  /**
   * The currently activated button of the mode, border-width and border-colour groups; each group
   * keeps exactly one button activated.
   */
  private View mTab, mBoardTab, mColorTab;
  private StitchPresenter mPresenter;
  private TemplateDrawable mStitch;
  private Dialog progressDialog;
  private BoundAdapter<StitchTemplate> mTempAdapter;
  private boolean mStitchVertical = true;

  /**
   * Bound to the layout, so setting it switches which option panels the layout shows.
   */
  private ObservableInt mEditMode = new ObservableInt(0);//0：模版，1：自由，2:拼接

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    mBinding = DataBindingUtil.setContentView(this, R.layout.stitching_act);
    mBinding.setEditMode(mEditMode);
    mTab = mBinding.bnTemplate;
    mTab.setActivated(true);

    // The presenter is created before setTemplistview, because every bound row captures it in a
    // StitchAction.
    mPresenter = new StitchPresenter(this, getAssets(), getIntent());
    mBinding.setAction(mPresenter);

    setTemplistview();
    mPresenter.start();

    // These two calls start the board at the small width and white colour, as if those buttons had
    // been tapped.
    changeBoard(mBinding.bnBoardS);
    changeBackColor(mBinding.bnBackcolorWhite);
  }

  private void setTemplistview() {
    mTempAdapter = new BoundAdapter<StitchTemplate>(this, R.layout.list_stitch_temp) {
      @Override
      public void onBindViewHolder(BoundHolder holder, int position) {
        // Sizes each row as a percentage of the screen before binding, so recycled rows are
        // resized too.
        AndUtils.setPercentSize(holder.itemView, 0, 17.1f);
        holder.bindAction(new StitchAction(mPresenter, this));
        super.onBindViewHolder(holder, position);
      }
    };

    RecyclerView rv = mBinding.rvTemplate;
    rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    rv.setAdapter(mTempAdapter);
  }

  /**
   * Replaces the whole list, then lays out the intent's images with the first template as the
   * starting layout.
   */
  public void setTemplateData(List<StitchTemplate> templates) {
    mTempAdapter.clear();
    mTempAdapter.addAll(templates);
    mTempAdapter.notifyDataSetChanged();
    StitchTemplate template = mTempAdapter.getItem(0);

    ArrayList<String> images = getIntent().getStringArrayListExtra("path");
    mBinding.stitchView.setInitImages(images, template);
    mBinding.stitchView.setSaveListener(stitchSaveListener);
    mBinding.stitchView.setOnStitchClickListener(new StitchView.OnStitchClickListener() {
      @Override public void onClick(TemplateDrawable view) {
        // Remembers which cell was tapped; the picked image goes to it when request PhotoAlbumActivity.PICK returns.
        mStitch = view;
        Intent intent = new Intent(StitchingActivity.this, PhotoAlbumActivity.class);
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(intent, PhotoAlbumActivity.PICK);
      }
    });
  }

  public void showTemplateView() {
    show(mBinding.rvTemplate);
    showViewAnimate(mBinding.rvTemplate, 1, mBinding.bottomFrame.getHeight(), 0f);
  }

  public void hideOptionView() {
    View v = mBinding.rvTemplate;
    hideViewAnimate(v, 1, v.getHeight());
  }

  void saveStitching() {
    mBinding.stitchView.save();
  }

  void setTemplate(StitchTemplate template) {
    mBinding.stitchView.setTemplate(template);
  }

  void changeMode(View view) {
    // Tapping the active button again returns early, so the mode is not reset or re-applied.
    if (mTab != view) {
      mTab.setActivated(false);
      mTab = view;
      mTab.setActivated(true);
    } else return;

    switch (mTab.getId()) {
      case R.id.bn_free:
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.frame_background);
        // The background fragment is added only the first time free mode opens; later visits reuse
        // the one already in the frame.
        if (fragment == null) {
          MaterialFragment mf = MaterialFragment.newInstance(bgl);
          mf.setLoadDefault(true);
          fm.beginTransaction().add(R.id.frame_background, mf).commit();
        }
        mBinding.stitchView.setMode(StitchView.Mode.FREE);
        mEditMode.set(1);
        showBoardFrame(false);
        break;
      case R.id.bn_template:
        mBinding.stitchView.setMode(StitchView.Mode.TEMPLATE);
        mEditMode.set(0);
        showBoardFrame(false);
        break;
      case R.id.bn_stitch:
        mEditMode.set(2);
        mBinding.stitchView.setMode(StitchView.Mode.STITCH);
        showBoardFrame(false);
        break;
      // Only shows the border options; the stitch view's mode and mEditMode stay as they were.
      case R.id.bn_show_border:
        showBoardFrame(true);
        break;
    }
  }

  /**
   * Tag 1 means vertical. toggleDirection flips rather than sets, so it is called only when the
   * requested direction differs from the stored one.
   */
  void changeDirection(int tag) {
    boolean vertical = tag == 1;
    if (mStitchVertical != vertical) {
      mStitchVertical = vertical;
      mBinding.stitchView.toggleDirection();
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (resultCode == RESULT_OK) {
      // The picked path replaces the image of the cell remembered in mStitch; a pick with no
      // remembered cell is ignored.
      if (requestCode == PhotoAlbumActivity.PICK) {
        if (mStitch != null) {
          mStitch.setBitmapSrc(data.getStringExtra("path"));
        }
      } else if (requestCode == Cons.ReqBgimage) {
        // The chosen background arrives through GlobalVariable rather than through the result
        // intent.
        Bitmap bitmap = GlobalVariable.getBitmap();
        mBinding.stitchView.setBackgroundBitmap(bitmap);
      }
    }
  }

  /**
   * Width is in dp before conversion: small 4, medium 8, large 16. A button outside these ids
   * leaves it at 0.
   */
  public void changeBoard(View view) {
    boolean changed = changeTabView(mBoardTab, view);
    if (!changed) return;

    mBoardTab = view;
    int width = 0;
    switch (view.getId()) {
      case R.id.bn_board_s:
        width = 4;
        break;
      case R.id.bn_board_m:
        width = 8;
        break;
      case R.id.bn_board_l:
        width = 16;
        break;
    }

    width = AndUtils.getDp(this, width);
    mBinding.stitchView.setBoardWidth(width);
  }

  /**
   * Any button other than the white one selects black.
   */
  public void changeBackColor(View view) {
    boolean changed = changeTabView(mColorTab, view);
    if (!changed) return;
    mColorTab = view;
    if (view.getId() == R.id.bn_backcolor_white) mBinding.stitchView.setBoardColor(Color.WHITE);
    else mBinding.stitchView.setBoardColor(Color.BLACK);
  }

  void showBoardFrame(boolean flag) {
    View view = mBinding.boardFrame;
    if (flag) show(view);
    else hide(view);
  }

  void openBackground() {
    Intent intent = new Intent(this, MaterialActivity.class);
    startActivityForResult(intent, Cons.ReqBgimage);
  }

  public void onClickBack(View view) {
    finish();
  }

  /**
   * Receives the background the free-mode fragment loads by default and sets it on the stitch
   * view.
   */
  MaterialFragment.BackgroundListener bgl = new MaterialFragment.BackgroundListener() {
    @Override
    public void onBackgroundLoaded(Bitmap bmp) {
      mBinding.stitchView.setBackgroundBitmap(bmp);
    }
  };

  private StitchView.StitchSaveListener stitchSaveListener = new StitchView.StitchSaveListener() {
    @Override
    public void onStitchSaved(final Bitmap bitmap) {
      // Non-cancelable, so the user cannot leave the dialog while the file is still being written.
      progressDialog = MyProgress.getDialog(StitchingActivity.this);
      progressDialog.setCancelable(false);
      progressDialog.show();
      // Compression and file output run off the UI thread, on a new single-thread executor for
      // each save, shut down once that save has run.
      ExecutorService executor = Executors.newSingleThreadExecutor();
      executor.submit(new Runnable() {
        @Override
        public void run() {
          compressBitmap(bitmap);
        }
      });
      executor.shutdown();
    }
  };

  /**
   * Writes the bitmap as a JPEG at quality 95, named by the current time in milliseconds, in the
   * app's pictures output directory. It then registers the path with the content resolver and
   * opens SharePhotoActivity with the path.
   */
  private void compressBitmap(Bitmap bitmap) {
    File outputDir = FileUtils.getOutputPath(this, Environment.DIRECTORY_PICTURES);
    File file = new File(outputDir, System.currentTimeMillis() + ".jpg");
    try {
      FileOutputStream fos = new FileOutputStream(file);
      bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
      fos.close();

      String path = file.getAbsolutePath();
      ImageUtils.addImage(getContentResolver(), path);

      Bundle bundle = new Bundle();
      bundle.putString("path", path);
      AndUtils.startActivity(this, SharePhotoActivity.class, bundle);
    } catch (Exception e) {
      // A toast needs the main thread; the executor thread has no looper.
      runOnUiThread(new Runnable() {
        @Override public void run() {
          ToastUtils.showLong(StitchingActivity.this, R.string.error_save_stitch);
        }
      });
      e.printStackTrace();
    }
    // Sent whether the save succeeded or failed, so the dialog is always dismissed.
    handler.sendEmptyMessage(1);
  }

  /**
   * Created during field initialisation on the main thread, so handleMessage runs there even
   * though the message is sent from the executor thread.
   */
  private Handler handler = new Handler() {
    @Override public void handleMessage(Message msg) {
      progressDialog.dismiss();
    }
  };

  /**
   * One instance is bound to each template row. A click switches the template through the
   * presenter and marks that row as selected in the adapter.
   */
  public static class StitchAction {
    private StitchPresenter presenter;
    private BoundAdapter<StitchTemplate> adapter;

    public StitchAction(StitchPresenter presenter, BoundAdapter<StitchTemplate> adapter) {
      this.presenter = presenter;
      this.adapter = adapter;
    }

    public void click(StitchTemplate template) {
      presenter.changeTemplate(template);
      adapter.setSelectItem(template);
    }
  }
}
