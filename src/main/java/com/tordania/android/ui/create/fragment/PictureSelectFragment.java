/*
 * Shows a three-column grid of local images and lets the user pick one or switch albums.
 * initContentView builds the adapter, then initAlbumAndPhoto starts two background jobs: a quick
 * read of a fixed set of storage directories and a full folder scan through ImageFolderScanner.
 * Both jobs hand their lists to updateUI, which posts show() through mHandler so the adapter and
 * label change on that handler's thread. currentFloder, mAllPictures and mImageFloders are shared
 * between those jobs, the album popup and show(). Tapping a picture reports its path through
 * SelectPictureListener, and the cancel icon reports its id through ViewClickListener.
 */
package com.tordania.android.ui.create.fragment;

import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.app.BaseApplication;
import com.tordania.android.data.pro.create.FloderBean;
import com.tordania.android.data.pro.create.PictureBean;
import com.tordania.android.ui.base.BaseFragment;
import com.tordania.android.ui.create.adapter.PictureSelectAdapter;
import com.tordania.android.ui.view.AlbumPopup;
import com.tordania.android.util.CameraMediaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PictureSelectFragment extends BaseFragment implements PictureSelectAdapter.PictureClickListener,
    AlbumPopup.OnAlbumClickListener {

  @BindView(R.id.fragment_pictureselect_space_line)
  View view_space_line;
  @BindView(R.id.fragment_pictureselect_albumNameText)
  TextView albumNameText;
  @BindView(R.id.fragment_pictureselect_progressRel)
  RelativeLayout progressRel;
  @BindView(R.id.fragment_pictureselect_recyclerView)
  RecyclerView recyclerView;
  /**
   * Album list for the popup. Once set, index 0 is the synthetic all-pictures entry, followed by
   * any scanned folders appended after it.
   */
  private List<FloderBean> mImageFloders;
  //当前的相册
  private FloderBean currentFloder;
  /**
   * Created only on the first successful full scan. Until then, tapping the album name does
   * nothing.
   */
  private AlbumPopup popWindowAlbumManager;
  /**
   * Backing list for the all-pictures entry. The quick read assigns it when it finishes, and the
   * full scan assigns it only on a non-empty result, so whichever assignment runs later stays.
   */
  private ArrayList<PictureBean> mAllPictures;
  private PictureSelectAdapter selectPictureAdapter;

  private ViewClickListener clickListener;
  @Override
  protected int getLayoutResID() {
    return R.layout.fragment_pictureselect;
  }

  @Override
  protected void initContentView() {
    initView();
    initAlbumAndPhoto();
  }
  private void initView(){
    selectPictureAdapter = new PictureSelectAdapter(getContext());
    selectPictureAdapter.setClickListener(this);
    // Three columns, so a list of 10 pictures fills four rows, with one picture in the last.
    GridLayoutManager layoutManager = new GridLayoutManager(getContext(),3);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(selectPictureAdapter);
  }

  @OnClick({R.id.fragment_pictureselect_cancelImg,R.id.fragment_pictureselect_albumNameLinear})
  public void onClick(View view) {
    VdsAgent.onClick(this, view);
    switch (view.getId()){
      case R.id.fragment_pictureselect_cancelImg:
        if(clickListener != null){
          clickListener.clickView(view.getId());
        }
        break;
      case R.id.fragment_pictureselect_albumNameLinear:
        // Both checks are needed: the popup exists only after a successful full scan, and the
        // folder list exists only after storage was found mounted.
        if (popWindowAlbumManager != null && mImageFloders != null) {
          popWindowAlbumManager.show(view_space_line);
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void handleMessage(Message msg) {

  }

  @Override
  public void clickItem(int position) {
    // The position indexes the adapter's current data, so it refers to whatever list show() last
    // passed in.
    if(selectPictureListener != null){
      PictureBean pictureBean = selectPictureAdapter.getData().get(position);
      selectPictureListener.selectPicture(pictureBean.albumPath);
    }
  }

  public void initAlbumAndPhoto() {
    // Without mounted external storage nothing is scanned, the progress view keeps its layout
    // visibility, and the popup is never created.
    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      return;
    }
    progressRel.setVisibility(View.VISIBLE);
    VdsAgent.onSetViewVisibility(progressRel, View.VISIBLE);
    // The synthetic entry uses ALL_PICTURES as its dir value, a marker that onAlbumClick checks
    // instead of reading a real directory.
    mImageFloders = new ArrayList<>();
    FloderBean floderBean = new FloderBean();
    floderBean.name = BaseApplication.getStringById(R.string.All_pictures);
    floderBean.dir = "ALL_PICTURES";
    mImageFloders.add(floderBean);
    // The quick read starts first so the grid can fill from a few known directories while the full
    // folder scan runs.
    searchFirstShowPictures(floderBean);
    ImageFolderScanner imageFolderScanner = new ImageFolderScanner(getContext(),
        new ImageFolderScanner.ScanCallback() {
          @Override
          public void onScanFinished(ArrayList<FloderBean> allFolders, ArrayList<PictureBean> allPictures) {
            // A null or empty result leaves the earlier list, the album list and the popup as they
            // were.
            if (allFolders != null && !allFolders.isEmpty()
                && allFolders.size() != 0 && allPictures != null && allPictures.size() != 0) {
              mImageFloders.addAll(allFolders);
              if (currentFloder != null){
                // currentFloder is the all-pictures entry unless an album was already chosen. It
                // takes the full scan's total, replacing the quick-read count.
                currentFloder.count = allPictures.size();
              }
              mAllPictures = allPictures;
              if (popWindowAlbumManager == null) {
                popWindowAlbumManager = new AlbumPopup(getContext(),
                    mImageFloders, 0);
                popWindowAlbumManager.setOnAlbumClickListener(PictureSelectFragment.this);
              }
              updateUI(allPictures);
            }
          }

          @Override
          public void onFailed() {
          }
        });
    // The scanner runs as a plain Runnable on its own thread. Its success path ends in updateUI,
    // which hands the UI work to mHandler.
    new Thread(imageFolderScanner).start();
  }
  private SelectPictureListener selectPictureListener;
  public interface SelectPictureListener{
    void selectPicture(String path);
  }
  public interface ViewClickListener{
    void clickView(int clickViewId);
  }
  public void setClickListener(ViewClickListener clickListener) {
    this.clickListener = clickListener;
  }

  public void setSelectPictureListener(SelectPictureListener selectPictureListener) {
    this.selectPictureListener = selectPictureListener;
  }

  /**
   * Directories are read in a fixed order and their pictures appended. The first entry, used as
   * firstImagePath, is therefore the newest picture of the first directory that has any.
   */
  private void searchFirstShowPictures(FloderBean floderBean){
    currentFloder = floderBean;
    try {
      new Thread(new Runnable() {
        @Override
        public void run() {
          ArrayList<PictureBean> showPictures = new ArrayList<>();
          addShowPicteres(showPictures,new File( CameraMediaUtils.getCameraDirectory()));
          addShowPicteres(showPictures,new File( "/storage/emulated/0/Pictures/WeiXin"));
          addShowPicteres(showPictures,new File( "/storage/emulated/0/Pictures/QQ"));
          addShowPicteres(showPictures,new File( "/storage/emulated/0/Download"));
          addShowPicteres(showPictures,new File( "/storage/emulated/0/Pictures/Browser"));
          addShowPicteres(showPictures,new File( "/storage/emulated/0/Pictures/Screenshots"));
          // count and firstImagePath are written from this background thread onto the same object
          // the album list holds at index 0.
          floderBean.count = showPictures.size();
          if(showPictures.size() > 0){
            floderBean.firstImagePath = showPictures.get(0).albumPath;
          }
          mAllPictures = showPictures;
          updateUI(showPictures);
        }
      }
      ).start();
    }catch (Exception e){
      e.printStackTrace();
    }
  }
  /**
   * Null arguments, a missing directory, or a directory with no matching images add nothing.
   */
  private void addShowPicteres(ArrayList<PictureBean> showPictures, File file){
    if(showPictures == null || file == null){
      return;
    }
    if (!file.exists()) {
      return;
    }
    File[] files = file.listFiles(ImageFolderScanner.createImageFilter());
    if (files == null || files.length == 0) {
      return;
    }
    ArrayList<PictureBean> pictureBeans = new ArrayList<>();
    for (int i = 0;i < files.length;i ++){
      PictureBean pictureBean = new PictureBean();
      pictureBean.albumPath = files[i].getPath();
      pictureBean.lastModified = files[i].lastModified();
      pictureBeans.add(pictureBean);
    }
    // Sorts by lastModified, newest first. For times 1000 and 2000, compare returns 1 when o1 is
    // 1000, so the 2000 file comes first. Each directory is sorted on its own, so the combined
    // list is newest-first only within each directory.
    Collections.sort(pictureBeans, new Comparator<PictureBean>() {
      @Override
      public int compare(PictureBean o1, PictureBean o2) {
        return compareByLastModified(o1, o2);
      }

      public int compareByLastModified(PictureBean o1, PictureBean o2) {
        if (o1.lastModified < o2.lastModified) {
          return 1;
        }
        if (o1.lastModified > o2.lastModified) {
          return -1;
        }
        return 0;
      }
    });
    showPictures.addAll(pictureBeans);
  }

  @Override
  public void onAlbumClick(final FloderBean floderBean) {
    if (floderBean == null || progressRel == null) {
      return;
    }
    currentFloder = floderBean;
    // The all-pictures entry is shown from the cached list on the calling thread, with no rescan
    // and no progress view.
    if(floderBean.dir.equals("ALL_PICTURES")){
      show(mAllPictures);
      return;
    }
      {
        progressRel.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(progressRel, View.VISIBLE);
        //根据相册的路径读取所有照片并显示
        new Thread(new Runnable() {
          @Override
          public void run() {
            // When the directory no longer exists, updateUI is not called and show() does not run
            // for this album.
            File dir = new File(floderBean.dir);
            if (dir.exists()) {
              ArrayList<PictureBean> currentFolderPictures = new ArrayList<>();
              File[] files = dir.listFiles(ImageFolderScanner.createImageFilter());
              if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                  PictureBean pictureBean = new PictureBean();
                  pictureBean.albumPath = files[i].getPath();
                  pictureBean.lastModified = files[i].lastModified();
                  currentFolderPictures.add(pictureBean);
                }
                Collections.sort(currentFolderPictures, new Comparator<PictureBean>() {
                  @Override
                  public int compare(PictureBean o1, PictureBean o2) {
                    return compareByLastModified(o1, o2);
                  }

                  public int compareByLastModified(PictureBean o1, PictureBean o2) {
                    if (o1.lastModified < o2.lastModified) {
                      return 1;
                    }
                    if (o1.lastModified > o2.lastModified) {
                      return -1;
                    }
                    return 0;
                  }
                });
              }
              // Also reached with an empty list when the directory has no matching images, so
              // show() labels the album with a count of 0.
              updateUI(currentFolderPictures);
            }
          }
        }).start();
      }
  }

  private void updateUI(final ArrayList<PictureBean> pictures) {
    // If mHandler is null, the list is dropped and show() is not called.
    if (mHandler != null) {
      mHandler.post(new Runnable() {
        @Override
        public void run() {
          show(pictures);
        }
      });
    }
  }

  public void show(ArrayList<PictureBean> pictures) {
    // albumNameText is nulled by the binding's unbind(), so a result arriving after unbind is
    // ignored here.
    if (albumNameText == null) {
      return;
    }
    String folderName;
    if (currentFloder != null) {
      folderName = currentFloder.name;
    } else {
      // Fallback label used when no album is current.
      folderName =  BaseApplication.getStringById(R.string.Picture);
    }
    progressRel.setVisibility(View.GONE);
    VdsAgent.onSetViewVisibility(progressRel, View.GONE);
    // Empty results leave the adapter holding its previous data and only change the label, e.g.
    // Name(0).
    if (pictures == null || pictures.size() == 0) {
      albumNameText.setText(folderName + "(0)");
      return;
    }
    selectPictureAdapter.setData(pictures);
    // The label is the album name followed by the count in parentheses, so 12 pictures in an album
    // named Camera read Camera(12).
    albumNameText.setText(folderName + "(" + pictures.size()+")");
  }

}
