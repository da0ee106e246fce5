/*
 * Builds the music overview page, a title bar over a grid of four tiles: local, downloaded and
 * collected music, plus user-defined folders, each showing a count. After the view is inflated,
 * onActivityCreated looks up every view, then init sizes them from the base class's width and
 * height and fills in the counts from the application's user. A static reference to the live
 * fragment is set once init finishes and cleared in onDestroy. Other code calls the static notify
 * methods to refresh one count when the underlying list changes.
 */
package com.prividor.MusicClient.Control.Music;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.Model.PriviDorUser;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorFragment;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;

public class MusicFragment extends PriviDorFragment
{
   private RelativeLayout titleLayout;
   
   private RelativeLayout backLayout;
   
   private LinearLayout musicInformationLayout;
   
   private TextView titleView;
   
   private TextView localMusicText;
   
   private TextView collectMusicText;
   
   private TextView downloadMusicText;
   
   private TextView userDefineFolderText;
   
   private TextView localMusicNumberView;
   
   private TextView downloadMusicNumberView;
   
   private TextView collectMusicNumberView;
   
   private TextView userDefineFolderNumberView;
   
   private ImageView localMusicImage;
   
   private ImageView downloadMusicImage;
   
   private ImageView collectMusicImage;
   
   private ImageView userDefineFolderImage;
   
   /**
    * The four tile containers are given the same size in initView, so changing the local tile's
    * size changes them all.
    */
   private RelativeLayout localMusicLayout;
   
   private RelativeLayout downloadMusicLayout;
   
   private RelativeLayout collectMusicLayout;
   
   private RelativeLayout userDefineFolderLayout;
   
   /**
    * Static handle read by the notify methods; it is null before init completes and after
    * onDestroy.
    */
   private static MusicFragment instance;
   
   /**
    * User whose list sizes feed the four counts; assigned in initData before any count is shown.
    */
   private PriviDorUser user;
   
   @Override
   public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) 
   {
      // attachToRoot is false because the fragment framework adds the returned view to the
      // container itself.
      return inflater.inflate(R.layout.fragment_music, container, false);
   }
   
   @Override
   public void onActivityCreated(Bundle savedInstanceState)
   {
      super.onActivityCreated(savedInstanceState);
      
      // getView() returns the view from onCreateView, which runs before this callback, so every
      // lookup here finds the inflated layout.
      titleView = (TextView) getView().findViewById(R.id.titleView);
      localMusicText = (TextView) getView().findViewById(R.id.localMusicText);
      collectMusicText = (TextView) getView().findViewById(R.id.collectMusicText);
      downloadMusicText = (TextView) getView().findViewById(R.id.downloadMusicText);
      userDefineFolderText = (TextView) getView().findViewById(R.id.userDefineFolderText);
      localMusicNumberView = (TextView) getView().findViewById(R.id.localMusicNumberView);
      downloadMusicNumberView = (TextView) getView().findViewById(R.id.downloadMusicNumberView);
      collectMusicNumberView = (TextView) getView().findViewById(R.id.collectMusicNumberView);
      userDefineFolderNumberView = (TextView) getView().findViewById(R.id.userDefineFolderNumberView);
      localMusicImage = (ImageView) getView().findViewById(R.id.localMusicImage);
      downloadMusicImage = (ImageView) getView().findViewById(R.id.downloadMusicImage);
      collectMusicImage = (ImageView) getView().findViewById(R.id.collectMusicImage);
      userDefineFolderImage = (ImageView) getView().findViewById(R.id.userDefineFolderImage);
      musicInformationLayout = (LinearLayout) getView().findViewById(R.id.musicInformationLayout);
      localMusicLayout = (RelativeLayout) getView().findViewById(R.id.localMusicLayout);
      // This field is looked up by the id downloadLayout, not downloadMusicLayout, so a layout
      // edit must keep that id.
      downloadMusicLayout = (RelativeLayout) getView().findViewById(R.id.downloadLayout);
      collectMusicLayout = (RelativeLayout) getView().findViewById(R.id.collectMusicLayout);
      userDefineFolderLayout = (RelativeLayout) getView().findViewById(R.id.userDefineFolderLayout);
      titleLayout = (RelativeLayout) getView().findViewById(R.id.titleLayout);
      backLayout = (RelativeLayout) getView().findViewById(R.id.backLayout);
      
      // Runs only after every field above is bound, because initView and initData dereference them
      // all.
      init();
  }
  
   private void init()
   {
      initView();
      
      initData();
      
      // Published last so a notify call can only reach this fragment once its views are sized and
      // user is set.
      instance = this;
   }
   
   public void initView()
   {
      // Sizes are fractions of the base class's width and height; with 1080 by 1920 the title bar
      // is 1080 wide and (int)(1920 * 0.08) = 153 high.
      titleLayout.getLayoutParams().width = width;
      titleLayout.getLayoutParams().height = (int) (height * 0.08);
      
      ((RelativeLayout.LayoutParams)musicInformationLayout.getLayoutParams()).leftMargin = (int) (width * 0.07);
      ((RelativeLayout.LayoutParams)musicInformationLayout.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)musicInformationLayout.getLayoutParams()).leftMargin;
      
      ((RelativeLayout.LayoutParams)collectMusicLayout.getLayoutParams()).topMargin = (int) (height * 0.03);
      ((RelativeLayout.LayoutParams)userDefineFolderLayout.getLayoutParams()).topMargin = ((RelativeLayout.LayoutParams)collectMusicLayout.getLayoutParams()).topMargin;
      
      // Each tile is 40% of the width and 27% of the height; with a 1080 width the side margins
      // are 75 each, the tiles 432 and the gap 64, so two tiles fill a row with a few pixels to
      // spare.
      localMusicLayout.getLayoutParams().width = (int) (width * 0.4);
      downloadMusicLayout.getLayoutParams().width = localMusicLayout.getLayoutParams().width;
      collectMusicLayout.getLayoutParams().width = localMusicLayout.getLayoutParams().width;
      userDefineFolderLayout.getLayoutParams().width = localMusicLayout.getLayoutParams().width;
      
      localMusicLayout.getLayoutParams().height = (int) (height * 0.27);
      downloadMusicLayout.getLayoutParams().height = localMusicLayout.getLayoutParams().height;
      collectMusicLayout.getLayoutParams().height = localMusicLayout.getLayoutParams().height;
      userDefineFolderLayout.getLayoutParams().height = localMusicLayout.getLayoutParams().height;
      
      ((RelativeLayout.LayoutParams)downloadMusicLayout.getLayoutParams()).leftMargin = (int) (width * 0.06);
      ((RelativeLayout.LayoutParams)userDefineFolderLayout.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)downloadMusicLayout.getLayoutParams()).leftMargin;
      
      // Icons are square, sized from height for both sides, so 1920 gives 144 by 144 whatever the
      // width.
      localMusicImage.getLayoutParams().width = (int) (height * 0.075);
      localMusicImage.getLayoutParams().height = localMusicImage.getLayoutParams().width;
      downloadMusicImage.getLayoutParams().width = localMusicImage.getLayoutParams().width;
      downloadMusicImage.getLayoutParams().height = localMusicImage.getLayoutParams().width;
      collectMusicImage.getLayoutParams().width = localMusicImage.getLayoutParams().width;
      collectMusicImage.getLayoutParams().height = localMusicImage.getLayoutParams().width;
      userDefineFolderImage.getLayoutParams().width = localMusicImage.getLayoutParams().width;
      userDefineFolderImage.getLayoutParams().height = localMusicImage.getLayoutParams().width;
      
      ((RelativeLayout.LayoutParams)localMusicImage.getLayoutParams()).topMargin = (int) (height * 0.072);
      ((RelativeLayout.LayoutParams)downloadMusicImage.getLayoutParams()).topMargin = ((RelativeLayout.LayoutParams)localMusicImage.getLayoutParams()).topMargin;
      ((RelativeLayout.LayoutParams)collectMusicImage.getLayoutParams()).topMargin = ((RelativeLayout.LayoutParams)localMusicImage.getLayoutParams()).topMargin;
      ((RelativeLayout.LayoutParams)userDefineFolderImage.getLayoutParams()).topMargin = ((RelativeLayout.LayoutParams)localMusicImage.getLayoutParams()).topMargin;
      
      ((RelativeLayout.LayoutParams)localMusicText.getLayoutParams()).topMargin = (int) (height * 0.018);
      ((RelativeLayout.LayoutParams)downloadMusicText.getLayoutParams()).topMargin = ((RelativeLayout.LayoutParams)localMusicText.getLayoutParams()).topMargin;
      ((RelativeLayout.LayoutParams)collectMusicText.getLayoutParams()).topMargin = ((RelativeLayout.LayoutParams)localMusicText.getLayoutParams()).topMargin;
      ((RelativeLayout.LayoutParams)userDefineFolderText.getLayoutParams()).topMargin = ((RelativeLayout.LayoutParams)localMusicText.getLayoutParams()).topMargin;;
      
      ((RelativeLayout.LayoutParams)localMusicNumberView.getLayoutParams()).topMargin = (int) (height * 0.0012);
      ((RelativeLayout.LayoutParams)downloadMusicNumberView.getLayoutParams()).topMargin = ((RelativeLayout.LayoutParams)localMusicNumberView.getLayoutParams()).topMargin;
      ((RelativeLayout.LayoutParams)collectMusicNumberView.getLayoutParams()).topMargin = ((RelativeLayout.LayoutParams)localMusicNumberView.getLayoutParams()).topMargin;
      ((RelativeLayout.LayoutParams)userDefineFolderNumberView.getLayoutParams()).topMargin = ((RelativeLayout.LayoutParams)localMusicNumberView.getLayoutParams()).topMargin;;
      
      // setTextSize with a bare number uses scaled pixels, so these sizes follow the user's font
      // scale rather than the computed layout sizes.
      titleView.setTextSize(20);
      localMusicText.setTextSize(13.5f);
      downloadMusicText.setTextSize(13.5f);
      collectMusicText.setTextSize(13.5f);
      userDefineFolderText.setTextSize(13.5f);
      localMusicNumberView.setTextSize(13);
      downloadMusicNumberView.setTextSize(13);
      collectMusicNumberView.setTextSize(13);
      userDefineFolderNumberView.setTextSize(13);
   }
   
   public void initData()
   {
      titleView.setText(R.string.music);
      
      // Hides backLayout, so the title bar shows no back control on this page.
      backLayout.setVisibility(View.GONE);
      
      // The show methods below dereference user without a null check, so getUser_2 must return a
      // user at this point.
      user = application.getUser_2();
      
      showLocalMusicNumber();
      showDownloadMusicNumber();
      showCollectMusicNumber();
      showUserDefineFolderNumber();
   }
   
   @Override
   public void onDestroy()
   {
      // Clears the shared static field through this reference, so later notify calls find no
      // instance.
      this.instance = null;
      
      super.onDestroy();
   }
   
   @Override
   public void OnSelected()
   {
      super.OnSelected();
      
      if (!CommonFunction.isFragmentEnable(this.getInstance()))
      {
      }
   }
   
   /**
    * Returns whichever fragment last finished init, or null if none is live.
    */
   public static MusicFragment getInstance()
   {
      return instance;
   }
   
   private void showLocalMusicNumber()
   {
      // Shows the list size followed by the counter 首; an empty list shows 0首.
      localMusicNumberView.setText(String.valueOf(user.getUserLocalMusicList().size()) + "首");
   }
   
   private void showDownloadMusicNumber()
   {
      downloadMusicNumberView.setText(String.valueOf(user.getDownloadMusicList().size()) + "首");
   }
   
   private void showCollectMusicNumber()
   {
      // Reads the collected list through public fields on the user rather than a getter, so
      // collectFolder must be set on the user.
      collectMusicNumberView.setText(String.valueOf(user.collectFolder.folderMusicList.size()) + "首");
   }
   
   private void showUserDefineFolderNumber()
   {
      // Counts folders, not songs, which is why the counter here is 个 instead of 首.
      userDefineFolderNumberView.setText(String.valueOf(user.getUserDefineFolderList().size()) + "个");
   }
   
   /**
    * Private so callers outside go through the static notify method, which checks the instance
    * first.
    */
   private void updateLocalMusicNumber()
   {
      showLocalMusicNumber();
   }
   
   /**
    * Other code calls this after changing the local music list; the count is refreshed only when
    * isFragmentEnable accepts the current instance.
    */
   public static void notifyUpdateLocalMusicNumber()
   {
      if (CommonFunction.isFragmentEnable(getInstance()))
      {
         getInstance().updateLocalMusicNumber();
      }
   }
   
   private void updateDownloadMusicNumber()
   {
      showDownloadMusicNumber();
   }
   
   /**
    * Same pattern as the local count, for the download list.
    */
   public static void notifyUpdateDownloadMusicNumber()
   {
      if (CommonFunction.isFragmentEnable(getInstance()))
      {
         getInstance().updateDownloadMusicNumber();
      }
   }
   
   private void updateCollectMusicNumber()
   {
      showCollectMusicNumber();
   }
   
   /**
    * Same pattern, for the collected folder's music list.
    */
   public static void notifyUpdateCollectMusicNumber()
   {
      if (CommonFunction.isFragmentEnable(getInstance()))
      {
         getInstance().updateCollectMusicNumber();
      }
   }
   
   private void updateUserDefineFolderNumber()
   {
      showUserDefineFolderNumber();
   }
   
   /**
    * Same pattern, for the number of user-defined folders.
    */
   public static void notifyUpdateUserDefineFolderNumber()
   {
      if (CommonFunction.isFragmentEnable(getInstance()))
      {
         getInstance().updateUserDefineFolderNumber();
      }
   }
}
