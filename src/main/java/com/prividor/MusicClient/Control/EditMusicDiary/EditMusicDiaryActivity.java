/*
 * Lets the user compose a music diary image from the shared Constant.EditMusicDiary: a background
 * picture from the stored diary image, the gallery or the camera, with a song-name label, a marked
 * lyric block and a bottom shadow strip laid over it. Each overlay can be toggled, and the label
 * and lyric can be dragged inside the image area; the lyric can also be recoloured, resized,
 * widened or picked from the song's lyric rows. Background work reports back through public static
 * methods. These reach the live activity through the static instance and post message codes to the
 * handler, which dismisses the progress dialog and then acts. Finishing or previewing turns the
 * visible overlays into bitmaps with their positions and passes them with the scaled background to
 * CombineBitmapThread. On success the combined bitmap is loaded and either the preview or the
 * release activity is opened.
 */
package com.prividor.MusicClient.Control.EditMusicDiary;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prividor.MusicClient.Control.MusicDiary.ReleaseImagePreviewActivity;
import com.prividor.MusicClient.Control.ReleaseMusicDiary.ReleaseMusicDiaryActivity;
import com.prividor.MusicClient.Model.Music.MusicDiary;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorOnSeekBarChangeListener;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorPagerAdapter;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.LrcRow;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.ImageFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.ListDialogOperateInterface;
import com.prividor.MusicClient.Tool.PriviDorInterface.LrcChooseInterface;
import com.prividor.MusicClient.Tool.PriviDorInterface.OperateTouchImageLayoutInterface;
import com.prividor.MusicClient.Tool.Thread.CombineBitmapThread;
import com.prividor.MusicClient.Tool.View.ChooseLrcView;
import com.prividor.MusicClient.Tool.View.HorizontalListView;
import com.prividor.MusicClient.Tool.View.LyricView;
import com.prividor.MusicClient.Tool.View.TouchImageLayout;
import com.prividor.MusicClient.Tool.Data.DialogState;
import com.prividor.MusicClient.Tool.Data.ActivityId;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.hardware.CameraHelper;
import org.lasque.tusdk.core.utils.image.BitmapHelper;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.base.TuSdkComponent;
import org.lasque.tusdk.impl.components.base.TuSdkHelperComponent;
import org.lasque.tusdk.impl.components.camera.TuCameraFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraOption;
import org.lasque.tusdk.impl.components.edit.TuEditTurnAndCutFragment;
import org.lasque.tusdk.impl.components.edit.TuEditTurnAndCutOption;

/**
 * The class is its own callback target for the list dialog, the lyric chooser, the touch image
 * layout and the TuSdk camera, crop/filter editor and component, so every result from those views
 * and screens comes back into this activity.
 */
@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
public class EditMusicDiaryActivity extends PriviDorAdvanceActivity implements
		ListDialogOperateInterface, LrcChooseInterface,
		OperateTouchImageLayoutInterface,
		TuCameraFragment.TuCameraFragmentDelegate,
		TuEditTurnAndCutFragment.TuEditTurnAndCutFragmentDelegate,
		TuSdkComponent.TuSdkComponentDelegate {
	// Set at the end of init and cleared in onDestroy; every static entry point checks it with
	// CommonFunction.isActivityEnable before forwarding, so calls that arrive while no usable
	// activity exists are dropped.
	private static EditMusicDiaryActivity instance;

	private LayoutInflater layoutInflater;
	private HorizontalListView textColorListView;
	private TextColorAdapter textColorAdapter;
	private ArrayList<TextColor> textColorList;
	private SeekBar textSizeSeekBar;
	// Current text-size seek bar position; the lyric size factor is 1 + progress /
	// textSizeProgressScale, so the starting value 50 gives a factor of 2 and 0 gives a factor of
	// 1.
	private int textSizeProgress;
	// True while the lyric chooser pager is on screen; onBackPressed clears it and hides the pager
	// instead of leaving the activity.
	private boolean showLyric;
	private View lyricView;
	private ViewPager viewPager;
	private ArrayList<View> viewList;
	private ChooseLrcView chooseLyricView;
	private ImageView beginChooseLyricImage;
	private ImageView endChooseLyricImage;
	private ImageView cutLrcFinishImage;
	private TextView beginChooseLyricText;
	private TextView endChooseLyricText;
	private RelativeLayout beginChooseLyricLayout;
	private RelativeLayout endChooseLyricLayout;
	private RelativeLayout beginChooseLyricBelongLayout;
	private RelativeLayout endChooseLyricBelongLayout;
	private RelativeLayout chooseLyricLayout;
	// Full-size source picture; setReleaseMusicDiaryBackground reads its width and height to work
	// out the aspect fit and all overlay text sizes.
	private Bitmap releaseMusicDiaryBackground;
	// Background scaled to the screen width; it is the bitmap shown in filterImageView, the input
	// to the filter editor and the base image handed to CombineBitmapThread.
	private Bitmap resizeReleaseMusicDiaryBackground;
	private Bitmap shadowBitmap;
	private Bitmap markedLyricBitmap;
	private Bitmap songNameBitmap;
	private Bitmap combineBitmap;
	// Parsed lyric rows shown in the chooser; cutLrcFinish reads the chosen row from this list, so
	// it must still hold the rows that were shown.
	private List<LrcRow> lyricRowList;
	// Rebuilt on every background change with the single uniform factor from the field scale.
	private Matrix matrix;
	// Set by cutLrc and consumed once by showLrc, so a late lyric-success message only opens the
	// chooser when the user asked for it.
	private boolean chooseLyric;
	// Base sizes come from the background's aspect ratio; the song name uses its base directly,
	// while the lyric size is its base times the seek bar factor.
	private float baseMusicDiarySongNameTextSize;
	private float baseMarkedLyricTextSize;
	// Stored so setMarkedLrc can reapply it after colour or text changes without recomputing the
	// seek bar factor.
	private float markedLyricTextSize;
	// Colour palette passed straight to setTextColor, so each entry is a packed ARGB int; an index
	// into this array is the colour id used by TextColor and changeTextColor.
	private int[] textColorType = new int[] { -10253301, -16730130, -10530144,
			-14868344, -16754302, -16753131, -16777216, -1283775, -1703918,
			-2980, -7207037, -1834881, -8585216, -1 };
	private TextView titleView;
	private TextView completeText;
	private TextView textColorText;
	private TextView textSizeText;
	private TextView resetText;
	private TextView filterText;
	private TextView pictureText;
	private TextView tagText;
	private TextView resonanceMarkText;
	private TextView previewText;
	private TextView openChooseLyricText;
	private TextView shadowText;
	private TextView selectFromGalleryText;
	private TextView takePhotoText;
	// Indexed by the operate constants below, so the order here must match pictureOperate through
	// previewOperate (0 to 4).
	private TextView[] operateText;
	private TextView markedLyricView;
	private TextView musicDiarySongNameView;
	private ImageView backImage;
	private ImageView resetImage;
	private ImageView filterImageView;
	private ImageView filterImage;
	private ImageView pictureImage;
	private ImageView tagImage;
	private ImageView resonanceMarkImage;
	private ImageView previewImage;
	private ImageView songNameCheckBox;
	private ImageView lyricCheckBox;
	private ImageView shadowCheckBox;
	private ImageView operateChooseBackground;
	private ImageView closeMarkedLyricImage;
	private ImageView pullMarkedLyricImage;
	private ImageView editMarkedLyricImage;
	private RelativeLayout titleLayout;
	private RelativeLayout backLayout;
	private RelativeLayout completeLayout;
	private RelativeLayout textColorLayout;
	private RelativeLayout textSizeLayout;
	private RelativeLayout resetLayout;
	private RelativeLayout filterLayout;
	private RelativeLayout filterImageLayout;
	private RelativeLayout musicDiarySongNameLayout;
	private RelativeLayout operateMarkedLyricLayout;
	private RelativeLayout resonanceMarkChosenLayout;
	private RelativeLayout openChooseLyricLayout;
	private RelativeLayout switchSongNameStateLayout;
	private RelativeLayout switchLyricStateLayout;
	private RelativeLayout switchShadowStateLayout;
	private LinearLayout operateLayout;
	private LinearLayout pictureChosenLayout;
	private LinearLayout tagChosenLayout;
	// All three listeners are recreated in setReleaseMusicDiaryBackground because they carry the
	// image area's width and height as their drag bounds.
	private MusicDiarySongNameLayoutOnTouchListener musicDiarySongNameLayoutOnTouchListener;
	private OperateMarkedLyricLayoutOnTouchListener operateMarkedLyricLayoutOnTouchListener;
	private PullEditMarkedLyricLayoutOnTouchListener pullEditMarkedLyricLayoutOnTouchListener;
	// Shared params objects are mutated and set again rather than recreated, except where a reset
	// deliberately drops old rules and margins.
	private RelativeLayout.LayoutParams musicDiarySongNameLayoutParams;
	private RelativeLayout.LayoutParams operateMarkedLyricLayoutParams;
	private RelativeLayout.LayoutParams filterImageLayoutParams;
	private RelativeLayout.LayoutParams operateChooseBackgroundLayoutParams;
	private PriviDorHandler handler;
	private boolean showSongName;
	private boolean showMarkedLyric;
	private View shadowView;
	private RelativeLayout.LayoutParams shadowLayoutParams;
	// Shadow position relative to the image area, used as its offset when the overlays are
	// combined.
	private int shadowTop;
	private int shadowLeft;
	private boolean showShadow;
	// Size of the close, pull and edit icons (8% of screen width); margins grow or shrink by
	// exactly this amount when the editing handles appear or disappear.
	private int operateImageSize;
	private float rowSizeForLyric;
	private float rowPadding;
	// Index of the selected bottom tool, starting at pictureOperate; changeOperate uses it to undo
	// the old selection before applying the new one.
	private int currentChooseOperate;
	// Background width divided by height; above 1 means landscape and picks the width-fitted
	// branch in setReleaseMusicDiaryBackground.
	private float imageScale;
	private TouchImageLayout musicDiarySongNameTouchImageLayout;
	private TuSdkHelperComponent tuSdkHelperComponent;
	// Factor that brings the background's longer side to the screen width; for example a 1600x1200
	// image on a 1080-wide screen gives 1080 / 1600 = 0.675.
	private float scale;
	// When true, the handler opens the filter editor straight after showing a new background; the
	// camera path sets it, the editor's own results clear it.
	private boolean canFilter;
	// False during initData so the setReleaseMusicDiaryBackground call there skips reading view
	// positions, which have not been laid out yet.
	private boolean initFinish;
	// True while the lyric block shows its close, pull and edit handles; its margins are then
	// smaller by operateImageSize on each side.
	private boolean editingMarkedLyric;
	// Picks which activity the combineBitmapSuccess message opens: preview or release.
	private int combineBitmapType;
	// When true, complete uploads the new marked lyric before combining; set by the edit dialog
	// and by the lyric chooser.
	private boolean changeMarkedLyric;
	// Text shown in the lyric block, first taken from the diary and then replaced by the dialog or
	// the chooser.
	private String markedLyric;
	// When true the song name is drawn through musicDiarySongNameTouchImageLayout instead of by
	// snapshotting the text view, and its margins include room for the touch handles.
	private boolean haveSongNameTouchLayout;

	// Request code for the gallery pick; checked in onActivityResult.
	private final int request_code_get_picture = 0;
	// Tool indices; they select the branch in changeOperate and also index operateText.
	private final int pictureOperate = 0;
	private final int filterOperate = 1;
	private final int tagOperate = 2;
	private final int resonanceMarkOperate = 3;
	private final int previewOperate = 4;

	// Message codes handled by the handler created in initData.
	private final int setReleaseMusicDiaryBackground = 0;
	private final int getLyricSuccess = 1;
	private final int getLyricFail = 2;
	private final int updateLyric = 3;
	private final int updateMusicDiaryInServerSuccess = 4;
	private final int updateMusicDiaryInServerFail = 5;
	private final int combineBitmapSuccess = 6;

	// Values of combineBitmapType.
	private final int combineBitmapForPreview = 0;
	private final int combineBitmapForRelease = 1;

	// Divisor in the text-size factor; progress 25 gives 1 + 25 / 50 = 1.5.
	private final int textSizeProgressScale = 50;
	// The lyric block cannot be narrowed while its width is at or below this share of the screen
	// width, for example 270 px on a 1080-wide screen.
	private final double markedLryicMinWidthPercentage = 0.25;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before the null check so that finish runs on an activity that already
		// has its content view.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_edit_music_diary);

		// Without a diary to edit nothing can be shown, so the activity closes and skips all
		// setup.
		if (Constant.EditMusicDiary == null) {
			finish();
		} else {
			layoutInflater = LayoutInflater.from(this);
			// The lyric chooser is inflated on its own and later becomes the only page of
			// viewPager, so its children are looked up through lyricView rather than findViewById.
			lyricView = layoutInflater.inflate(R.layout.layout_choose_lyric,
					null);

			titleView = (TextView) findViewById(R.id.titleView);
			completeText = (TextView) findViewById(R.id.completeText);
			textColorText = (TextView) findViewById(R.id.textColorText);
			textSizeText = (TextView) findViewById(R.id.textSizeText);
			resetText = (TextView) findViewById(R.id.resetText);
			filterText = (TextView) findViewById(R.id.filterText);
			pictureText = (TextView) findViewById(R.id.pictureText);
			tagText = (TextView) findViewById(R.id.tagText);
			resonanceMarkText = (TextView) findViewById(R.id.resonanceMarkText);
			previewText = (TextView) findViewById(R.id.previewText);
			openChooseLyricText = (TextView) findViewById(R.id.openChooseLyricText);
			selectFromGalleryText = (TextView) findViewById(R.id.selectFromGalleryText);
			takePhotoText = (TextView) findViewById(R.id.takePhotoText);
			markedLyricView = (TextView) findViewById(R.id.markedLyricView);
			musicDiarySongNameView = (TextView) findViewById(R.id.musicDiarySongNameView);
			shadowText = (TextView) findViewById(R.id.shadowText);

			backImage = (ImageView) findViewById(R.id.backImage);
			resetImage = (ImageView) findViewById(R.id.resetImage);
			filterImageView = (ImageView) findViewById(R.id.filterImageView);
			filterImage = (ImageView) findViewById(R.id.filterImage);
			pictureImage = (ImageView) findViewById(R.id.pictureImage);
			tagImage = (ImageView) findViewById(R.id.tagImage);
			resonanceMarkImage = (ImageView) findViewById(R.id.resonanceMarkImage);
			previewImage = (ImageView) findViewById(R.id.previewImage);
			songNameCheckBox = (ImageView) findViewById(R.id.songNameCheckBox);
			lyricCheckBox = (ImageView) findViewById(R.id.lyricCheckBox);
			shadowCheckBox = (ImageView) findViewById(R.id.shadowCheckBox);
			operateChooseBackground = (ImageView) findViewById(R.id.operateChooseBackground);
			closeMarkedLyricImage = (ImageView) findViewById(R.id.closeMarkedLyricImage);
			pullMarkedLyricImage = (ImageView) findViewById(R.id.pullMarkedLyricImage);
			editMarkedLyricImage = (ImageView) findViewById(R.id.editMarkedLyricImage);

			textSizeSeekBar = (SeekBar) findViewById(R.id.textSizeSeekBar);
			textColorListView = (HorizontalListView) findViewById(R.id.textColorListView);

			titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
			backLayout = (RelativeLayout) findViewById(R.id.backLayout);
			completeLayout = (RelativeLayout) findViewById(R.id.completeLayout);
			textColorLayout = (RelativeLayout) findViewById(R.id.textColorLayout);
			textSizeLayout = (RelativeLayout) findViewById(R.id.textSizeLayout);
			resetLayout = (RelativeLayout) findViewById(R.id.resetLayout);
			filterLayout = (RelativeLayout) findViewById(R.id.filterLayout);
			filterImageLayout = (RelativeLayout) findViewById(R.id.filterImageLayout);
			musicDiarySongNameLayout = (RelativeLayout) findViewById(R.id.musicDiarySongNameLayout);
			operateMarkedLyricLayout = (RelativeLayout) findViewById(R.id.operateMarkedLyricLayout);
			resonanceMarkChosenLayout = (RelativeLayout) findViewById(R.id.resonanceMarkChosenLayout);
			openChooseLyricLayout = (RelativeLayout) findViewById(R.id.openChooseLyricLayout);
			switchSongNameStateLayout = (RelativeLayout) findViewById(R.id.switchSongNameStateLayout);
			switchLyricStateLayout = (RelativeLayout) findViewById(R.id.switchLyricStateLayout);
			switchShadowStateLayout = (RelativeLayout) findViewById(R.id.switchShadowStateLayout);

			operateLayout = (LinearLayout) findViewById(R.id.operateLayout);
			pictureChosenLayout = (LinearLayout) findViewById(R.id.pictureChosenLayout);
			tagChosenLayout = (LinearLayout) findViewById(R.id.tagChosenLayout);
			shadowView = findViewById(R.id.shadowView);
			viewPager = (ViewPager) findViewById(R.id.viewPager);
			beginChooseLyricImage = (ImageView) lyricView
					.findViewById(R.id.beginChooseLyricImage);
			endChooseLyricImage = (ImageView) lyricView
					.findViewById(R.id.endChooseLyricImage);
			cutLrcFinishImage = (ImageView) lyricView
					.findViewById(R.id.cutLrcFinishImage);
			beginChooseLyricText = (TextView) lyricView
					.findViewById(R.id.beginChooseLyricText);
			endChooseLyricText = (TextView) lyricView
					.findViewById(R.id.endChooseLyricText);
			beginChooseLyricLayout = (RelativeLayout) lyricView
					.findViewById(R.id.beginChooseLyricLayout);
			endChooseLyricLayout = (RelativeLayout) lyricView
					.findViewById(R.id.endChooseLyricLayout);
			beginChooseLyricBelongLayout = (RelativeLayout) lyricView
					.findViewById(R.id.beginChooseLyricBelongLayout);
			endChooseLyricBelongLayout = (RelativeLayout) lyricView
					.findViewById(R.id.endChooseLyricBelongLayout);
			chooseLyricLayout = (RelativeLayout) lyricView
					.findViewById(R.id.chooseLyricLayout);
			chooseLyricView = (ChooseLrcView) lyricView
					.findViewById(R.id.chooseLyricView);

			// Runs only when a diary exists; every later method assumes the views above are bound.
			init();
		}
	}

	// Sizes views first, then loads data and wires listeners; instance is assigned only after
	// both, so static callbacks are not routed here before the handler and views are ready.
	private void init() {
		initView();
		initData();
		instance = this;
	}

	// Sizes every control as a fraction of the screen width or height taken from the base
	// activity; for a 1080x1920 screen the title bar is 153 px high and the back icon is 64 px
	// square.
	private void initView() {
		titleLayout.getLayoutParams().width = width;
		titleLayout.getLayoutParams().height = (int) (height * 0.08);

		// Several sizes below copy an earlier result, so changing one fraction also resizes the
		// controls that reuse it.
		backLayout.getLayoutParams().width = (int) (width * 0.14);

		backImage.getLayoutParams().width = (int) (width * 0.06);
		backImage.getLayoutParams().height = backImage.getLayoutParams().width;

		completeLayout.getLayoutParams().width = (int) (width * 0.18);
		completeLayout.getLayoutParams().height = (int) (height * 0.08);

		textColorLayout.getLayoutParams().height = (int) (width * 0.072);

		textSizeLayout.getLayoutParams().width = (int) (width * 0.72);
		((RelativeLayout.LayoutParams) textSizeLayout
				.getLayoutParams()).leftMargin = (int) (width * 0.08);

		resetLayout.getLayoutParams().width = completeLayout
				.getLayoutParams().width;

		resetImage.getLayoutParams().width = (int) (width * 0.05);
		resetImage.getLayoutParams().height = resetImage
				.getLayoutParams().width;
		((RelativeLayout.LayoutParams) resetImage
				.getLayoutParams()).rightMargin = (int) (width * 0.015);

		// The tap-to-finish area and the image area start as squares of screen width;
		// setReleaseMusicDiaryBackground later reshapes the image area to the picture's aspect
		// ratio.
		filterLayout.getLayoutParams().width = width;
		filterLayout.getLayoutParams().height = filterLayout
				.getLayoutParams().width;

		filterImageLayout.getLayoutParams().width = width;
		filterImageLayout.getLayoutParams().height = filterImageLayout
				.getLayoutParams().width;

		// The same fixed factor is applied to the shadow height and to the overlay margins below,
		// so their proportions stay tied together.
		shadowView.getLayoutParams().height = (int) (width
				* 0.1 * 2.127659574468085);

		((RelativeLayout.LayoutParams) musicDiarySongNameLayout
			.getLayoutParams()).leftMargin = (int) (width * 0.015 * 2.127659574468085);
		((RelativeLayout.LayoutParams) musicDiarySongNameLayout
			.getLayoutParams()).topMargin = (int) (width * 0.015 * 2.127659574468085);
		((RelativeLayout.LayoutParams) operateMarkedLyricLayout
			.getLayoutParams()).leftMargin = (int) (width * 0.05 * 2.127659574468085);
		((RelativeLayout.LayoutParams) operateMarkedLyricLayout
			.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) operateMarkedLyricLayout
				.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams) operateMarkedLyricLayout
			.getLayoutParams()).bottomMargin = (int) (width * 0.015 * 2.127659574468085);

		// The four toggle areas share one width of a quarter of the screen.
		openChooseLyricLayout.getLayoutParams().width = (int) (width * 0.25);
		switchSongNameStateLayout.getLayoutParams().width = openChooseLyricLayout
				.getLayoutParams().width;
		switchLyricStateLayout.getLayoutParams().width = openChooseLyricLayout
				.getLayoutParams().width;
		switchShadowStateLayout.getLayoutParams().width = openChooseLyricLayout
				.getLayoutParams().width;

		((RelativeLayout.LayoutParams) openChooseLyricText
				.getLayoutParams()).topMargin = (int) (height * 0.005);

		songNameCheckBox.getLayoutParams().width = (int) (width * 0.05);
		songNameCheckBox.getLayoutParams().height = songNameCheckBox
				.getLayoutParams().width;
		lyricCheckBox.getLayoutParams().width = songNameCheckBox
				.getLayoutParams().width;
		lyricCheckBox.getLayoutParams().height = songNameCheckBox
				.getLayoutParams().width;
		shadowCheckBox.getLayoutParams().width = songNameCheckBox
				.getLayoutParams().width;
		shadowCheckBox.getLayoutParams().height = songNameCheckBox
				.getLayoutParams().width;
		((RelativeLayout.LayoutParams) songNameCheckBox
				.getLayoutParams()).leftMargin = (int) (width * 0.01);
		((RelativeLayout.LayoutParams) lyricCheckBox
				.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) songNameCheckBox
				.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams) shadowCheckBox
				.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) songNameCheckBox
				.getLayoutParams()).leftMargin;

		// The tool bar height matches the title bar height and the tool highlight height set in
		// initData.
		operateLayout.getLayoutParams().height = (int) (height * 0.08);

		filterImage
				.getLayoutParams().height = (int) (height * 0.025);
		filterImage
				.getLayoutParams().width = filterImage
				.getLayoutParams().height;

		pictureImage
				.getLayoutParams().height = filterImage
				.getLayoutParams().height;
		pictureImage
				.getLayoutParams().width = filterImage
				.getLayoutParams().height;

		tagImage
				.getLayoutParams().height = filterImage
				.getLayoutParams().height;
		tagImage
				.getLayoutParams().width = filterImage
				.getLayoutParams().height;

		resonanceMarkImage
				.getLayoutParams().height = filterImage
				.getLayoutParams().height;
		resonanceMarkImage
				.getLayoutParams().width = filterImage
				.getLayoutParams().height;

		previewImage
				.getLayoutParams().height = filterImage
				.getLayoutParams().height;
		previewImage
				.getLayoutParams().width = filterImage
				.getLayoutParams().height;

		((RelativeLayout.LayoutParams) filterImage
				.getLayoutParams()).topMargin = (int) (height * 0.01);
		((RelativeLayout.LayoutParams) pictureImage
				.getLayoutParams()).topMargin = ((RelativeLayout.LayoutParams) filterImage
				.getLayoutParams()).topMargin;
		((RelativeLayout.LayoutParams) tagImage
				.getLayoutParams()).topMargin = ((RelativeLayout.LayoutParams) filterImage
				.getLayoutParams()).topMargin;
		((RelativeLayout.LayoutParams) resonanceMarkImage
				.getLayoutParams()).topMargin = ((RelativeLayout.LayoutParams) filterImage
				.getLayoutParams()).topMargin;
		((RelativeLayout.LayoutParams) previewImage
				.getLayoutParams()).topMargin = ((RelativeLayout.LayoutParams) filterImage
				.getLayoutParams()).topMargin;

		((RelativeLayout.LayoutParams) filterImage
				.getLayoutParams()).bottomMargin = (int) (height * 0.008);
		((RelativeLayout.LayoutParams) pictureImage
				.getLayoutParams()).bottomMargin = ((RelativeLayout.LayoutParams) filterImage
				.getLayoutParams()).bottomMargin;
		((RelativeLayout.LayoutParams) tagImage
				.getLayoutParams()).bottomMargin = ((RelativeLayout.LayoutParams) filterImage
				.getLayoutParams()).bottomMargin;
		((RelativeLayout.LayoutParams) resonanceMarkImage
				.getLayoutParams()).bottomMargin = ((RelativeLayout.LayoutParams) filterImage
				.getLayoutParams()).bottomMargin;
		((RelativeLayout.LayoutParams) previewImage
				.getLayoutParams()).bottomMargin = ((RelativeLayout.LayoutParams) filterImage
				.getLayoutParams()).bottomMargin;

		// Lyric chooser panel takes 64% of screen height; its list uses three quarters of the
		// width.
		chooseLyricLayout.getLayoutParams().height = (int) (height * 0.64);
		chooseLyricView.getLayoutParams().width = (int) (width * 0.75);

		// The begin and end markers are sized from the height so they keep their size on wide
		// screens.
		beginChooseLyricLayout.getLayoutParams().width = (int) (height * 0.06);
		endChooseLyricLayout.getLayoutParams().width = beginChooseLyricLayout
				.getLayoutParams().width;

		beginChooseLyricImage
				.getLayoutParams().width = (int) (height * 0.045);
		endChooseLyricImage
				.getLayoutParams().width = beginChooseLyricImage
				.getLayoutParams().width;
		beginChooseLyricImage
				.getLayoutParams().height = (int) (height * 0.0405);
		endChooseLyricImage
				.getLayoutParams().height = ((RelativeLayout.LayoutParams) beginChooseLyricImage
				.getLayoutParams()).height;

		((RelativeLayout.LayoutParams) beginChooseLyricBelongLayout.getLayoutParams()).bottomMargin = (int) (height * 0.02);
		((RelativeLayout.LayoutParams) endChooseLyricBelongLayout.getLayoutParams()).topMargin = (int) (height * 0.05);

		// Square finish button, 8% of the screen height on a side.
		cutLrcFinishImage.getLayoutParams().width = (int) (height * 0.08);
		cutLrcFinishImage.getLayoutParams().height = cutLrcFinishImage
				.getLayoutParams().width;

		// The close, pull and edit icons share one square size that equals operateImageSize, which
		// the margin arithmetic elsewhere depends on.
		closeMarkedLyricImage.getLayoutParams().width = (int) (width * 0.08);
		closeMarkedLyricImage.getLayoutParams().height = closeMarkedLyricImage
				.getLayoutParams().width;
		pullMarkedLyricImage.getLayoutParams().width = closeMarkedLyricImage
				.getLayoutParams().width;
		pullMarkedLyricImage.getLayoutParams().height = closeMarkedLyricImage
				.getLayoutParams().width;
		editMarkedLyricImage.getLayoutParams().width = closeMarkedLyricImage
				.getLayoutParams().width;
		editMarkedLyricImage.getLayoutParams().height = closeMarkedLyricImage
				.getLayoutParams().width;

		// Tool labels use the shared operate size; a few labels use fixed sizes.
		titleView.setTextSize(Constant.titleSize);
		completeText.setTextSize(Constant.operateTextSize);
		textColorText.setTextSize(12);
		textSizeText.setTextSize(13.5f);
		resetText.setTextSize(Constant.operateTextSize);
		pictureText.setTextSize(Constant.operateTextSize);
		resonanceMarkText.setTextSize(Constant.operateTextSize);
		filterText.setTextSize(Constant.operateTextSize);
		tagText.setTextSize(Constant.operateTextSize);
		previewText.setTextSize(Constant.operateTextSize);
		openChooseLyricText.setTextSize(Constant.operateTextSize);
		shadowText.setTextSize(Constant.operateTextSize);
		selectFromGalleryText.setTextSize(18);
		takePhotoText.setTextSize(18);
		beginChooseLyricText.setTextSize(12);
		endChooseLyricText.setTextSize(12);
	}

	// Order matters here: text-size progress must be set before setReleaseMusicDiaryBackground,
	// which applies it, and initFinish stays false until the end so that call does not read
	// unlaid-out positions.
	private void initData() {
		initFinish = false;
		// Same value as the icon sizes from initView, so margin shifts match the handles exactly.
		operateImageSize = (int) (width * 0.08);
		titleView.setText(R.string.release_music_diary);
		completeLayout.setVisibility(View.VISIBLE);
		// The touch layout is built with the full screen size; its bounds are narrowed later with
		// setLayoutWidthAndHeight when it is in use.
		musicDiarySongNameTouchImageLayout = new TouchImageLayout(this, width, height);

		// Without a song name the label keeps its layout text; otherwise the name is wrapped in
		// fixed prefix and suffix characters.
		if (CommonFunction.notEmpty(Constant.EditMusicDiary.getSongName())) {
			musicDiarySongNameView.setText("\u300a"
					+ Constant.EditMusicDiary.getSongName() + "\u300b");
		}

		// All overlays start visible and no editing, chooser or lyric change is pending.
		haveSongNameTouchLayout = false;
		editingMarkedLyric = false;
		showSongName = true;
		showMarkedLyric = true;
		showShadow = true;
		chooseLyric = false;
		showLyric = false;
		changeMarkedLyric = false;
		// Order must match the operate constant values because changeOperate indexes this array
		// with them.
		operateText = new TextView[] { pictureText, filterText, tagText,
				resonanceMarkText, previewText };
		// Caps the lyric block at two lines on screen and in the snapshot.
		markedLyricView.setMaxLines(2);
		// Chooser row text is 2% of screen height and row padding 1%; on a 1920-high screen that
		// is 38.4 and 19.2.
		rowSizeForLyric = (float) (height * 0.02);
		rowPadding = (float) (height * 0.01);
		chooseLyricView.setTextSize(rowSizeForLyric, rowPadding);
		shadowLeft = 0;
		// Starting shadow offset; setReleaseMusicDiaryBackground replaces it with the bottom of
		// the laid-out image area.
		shadowTop = (int) (width * 0.7872340425531915);
		// The pager holds just the lyric chooser page and stays hidden until showLrc makes it
		// visible.
		viewList = new ArrayList<View>();
		viewList.add(lyricView);
		viewPager.setAdapter(new PriviDorPagerAdapter(viewList));
		tuSdkHelperComponent = new TuSdkHelperComponent(this);
		progressDialog.setCanceledOnTouchOutside(false);

		// Uses the diary's stored image if it can be read locally, otherwise a default picture, so
		// the background is never null when it is measured.
		releaseMusicDiaryBackground = ImageFunction
				.getMusicDiaryImageFromLocal(Constant.EditMusicDiary);

		// The default image keeps the aspect-ratio division in setReleaseMusicDiaryBackground away
		// from a missing bitmap.
		if (releaseMusicDiaryBackground == null) {
			releaseMusicDiaryBackground = ImageFunction
					.getDefaultMusicImage();
		}

		// Starting text for the lyric block; it stays unchanged on the server unless the user
		// edits it.
		markedLyric = Constant.EditMusicDiary.getMarkedLrc();
		musicDiarySongNameLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		filterImageLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		operateMarkedLyricLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		shadowLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		operateChooseBackgroundLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Square starting size centred in its parent, replaced by the aspect-fit size in
		// setReleaseMusicDiaryBackground.
		filterImageLayoutParams.width = width;
		filterImageLayoutParams.height = width;
		filterImageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The tool highlight is a quarter of the width, pinned to the bottom; changeOperate moves
		// it by changing leftMargin only.
		operateChooseBackgroundLayoutParams.width = (int) (width * 0.25);
		operateChooseBackgroundLayoutParams.height = (int) (height * 0.08);
		operateChooseBackgroundLayoutParams
				.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Starts on the picture tool, whose highlight position is leftMargin 0, so the first
		// changeOperate resets the picture tool's state.
		currentChooseOperate = 0;
		operateChooseBackground
				.setLayoutParams(operateChooseBackgroundLayoutParams);
		// Palette entries must exist before the adapter is built over textColorList.
		initTextColorList();
		textColorAdapter = new TextColorAdapter(this, R.layout.row_text_color,
				textColorList, width, height);
		textColorListView.setAdapter(textColorAdapter);
		// Progress 50 gives a starting lyric size factor of 2.
		textSizeProgress = 50;
		textSizeSeekBar.setProgress(textSizeProgress);
		// Measures the background, sizes the image area and text, and installs the drag listeners;
		// setMarkedLrc then shows the text with those sizes.
		setReleaseMusicDiaryBackground();
		setMarkedLrc();
		// Changing the progress rescales the lyric text; touch start and stop rebuild the block's
		// params anchored to its nearer edge, so growing text extends away from that edge.
		textSizeSeekBar
				.setOnSeekBarChangeListener(new PriviDorOnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						textSizeProgress = progress;
						// Same factor formula as in setReleaseMusicDiaryBackground, so both paths
						// give the same size for one progress value.
						changeTextSize(1 + (float) textSizeProgress
								/ textSizeProgressScale);
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						// Reanchors before dragging starts so the resize during tracking grows
						// from the pinned edge.
						adjustMarkedLyricLayout(true);
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						adjustMarkedLyricLayout(true);
					}
				});
		// Handles are removed before hiding so the margins return to their normal values and
		// showing the block again does not keep the editing offsets.
		closeMarkedLyricImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Must run while the block is still visible, because it reads the block's laid-out
				// bounds.
				stopEditMarkedLyric();
				hideMarkedLyricLayout();
			}
		});
		// Opens the text edit dialog; the new text comes back through ok.
		editMarkedLyricImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editMarkedLyric();
			}
		});
		// A tap on the image area outside the overlays commits any song-name or lyric editing in
		// progress.
		filterLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishEdit();
			}
		});
		// Every message ends a background step, so the progress dialog is dismissed first whatever
		// the message code.
		handler = new PriviDorHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				// Some messages arrive without a dialog shown, so the dismiss is guarded.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				switch (msg.what) {
				case setReleaseMusicDiaryBackground:
					setReleaseMusicDiaryBackground();

					// Set only by changeMusicDiarybackground; the camera path sends true so a
					// captured photo goes straight to the filter editor.
					if (canFilter) {
						filterReleaseMusicDiaryBackground();
					}
					break;
				// Opens the chooser only if cutLrc asked for it; see chooseLyric.
				case getLyricSuccess:
					showLrc();
					break;
				case getLyricFail:
					application.showToast("\u672a\u80fd\u627e\u5230\u6b64\u6b4c\u66f2\u7684\u6b4c\u8bcd",
							"ReleaseMusicDiaryActivity");
					break;
				// Reloads the marked lyric from the diary model and shows it in the shortened
				// form.
				case updateLyric:
					markedLyric = Constant.EditMusicDiary.getMarkedLrc();
					markedLyricView
							.setText(CommonFunction
									.resizeMarkedLryic(markedLyric));

					break;
				// The upload finished, so the same combine-and-release step used when nothing
				// changed now runs.
				case updateMusicDiaryInServerSuccess:
					goReleaseMusicDiary();
					break;
				case updateMusicDiaryInServerFail:
					application.showToast("\u672a\u80fd\u6210\u529f\u4e0a\u4f20\u6807\u8bb0\u6b4c\u8bcd\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8fde\u63a5",
							"ReleaseMusicDiaryActivity");
					break;
				case combineBitmapSuccess:
					// The combined result is read back through ImageFunction.getBitmap under a
					// fixed key; if nothing is found no activity is opened.
					combineBitmap = ImageFunction.getBitmap("CombineBitmap");

					// combineBitmapType was set by preview or goReleaseMusicDiary just before the
					// combine started.
					if (combineBitmap != null) {
						switch (combineBitmapType) {
						case combineBitmapForPreview:
							startActivity(
								    new Intent(instance,
								    		ReleaseImagePreviewActivity.class));
							break;
						case combineBitmapForRelease:
							startActivity(new Intent(instance,
								    ReleaseMusicDiaryActivity.class));
							break;
						default:
							break;
						}
					}
					break;
				}
			}
		};
		// From here on, background changes also rescale the overlay positions.
		initFinish = true;
	}

	// Opens the edit dialog prefilled with the current lyric; ok receives the result when
	// normalDialogState is dialog_edit.
	private void editMarkedLyric() {
		dialog.showEdit("\u7f16\u8f91\u5171\u9e23\u6b4c\u8bcd",
				DialogState.dialog_edit, markedLyric, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Records this screen as the current one each time it returns to the foreground.
		Constant.currentActivityId = ActivityId.EditMusicDiaryActivityId;
	}

	@Override
	public void onDestroy() {
		// Cleared before the base teardown so static callbacks stop forwarding to this activity.
		instance = null;
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back first closes the lyric chooser if it is open; only a second back leaves the screen.
		if (showLyric) {
			showLyric = false;
			viewPager.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void ok() {
		switch (Constant.normalDialogState) {
		case DialogState.dialog_edit:
			changeMarkedLyric = true;
			// setMarkedLrc reapplies the current text size along with the new text.
			markedLyric = dialogMessage;
			setMarkedLrc();
			break;
		}
	}

	// Static so other screens can close this one; it does nothing when no usable instance exists.
	public static void quit() {
		if (CommonFunction.isActivityEnable(instance)) {
			instance.finish();
		}
	}

	public void complete(View view) {
		// A changed lyric is flagged on the diary and uploaded first; combining waits for the
		// success message so the released image matches the saved lyric.
		if (changeMarkedLyric) {
			Constant.EditMusicDiary.setMarkedLrcChanged(1);
			updateMarkedLrc();
		} else {
			// Nothing to upload, so combining starts at once.
			goReleaseMusicDiary();
		}
	}

	private void finishEdit() {
		// A visible touch layout is committed and hidden; otherwise only the margins are rewritten
		// from the current position.
		if (haveSongNameTouchLayout) {
			if (musicDiarySongNameTouchImageLayout.isShowing()) {
				adjustMusicDiarySongName();
				musicDiarySongNameTouchImageLayout.hide();
			} else {
				adjustMusicDiarySongName(false, false);
			}
		}

		// Removes the editing handles so the lyric block goes back to its normal margins.
		if (editingMarkedLyric) {
			stopEditMarkedLyric();
		}
	}

	private void updateMarkedLrc() {
		// The dialog stays up until the handler receives a message, which always dismisses it
		// first.
		progressDialog.setMessage("\u6b63\u5728\u4e0a\u4f20\u6807\u8bb0\u6807\u8bb0\u6b4c\u8bcd...");
		progressDialog.show();
		MusicDiary.updateMusicDiaryMarkedLrcInServer(Constant.EditMusicDiary,
				markedLyric);
	}

	// Marks the next combine result for the release screen before starting it.
	private void goReleaseMusicDiary() {
		combineBitmapType = combineBitmapForRelease;
		getCombineBitmap();
	}

	// Restores the background from the temporary release image if that file exists, else from the
	// local diary image; if neither exists the background is kept, yet the toast is still shown.
	public void reset(View view) {
		boolean isFileExist = false;
		String musicDiaryBackgroundImageUrl = Constant.EditMusicDiary
				.getMusicDiaryReleaseImageTempUrl();

		// The temporary release image takes priority over the stored diary image.
		if (new File(musicDiaryBackgroundImageUrl).exists()) {
			isFileExist = true;
		} else {
			musicDiaryBackgroundImageUrl = Constant.EditMusicDiary
					.getLocalMusicDiaryImageUrl();

			if (new File(musicDiaryBackgroundImageUrl).exists()) {
				isFileExist = true;
			}
		}

		// The loaded image becomes the new source, and setReleaseMusicDiaryBackground rebuilds the
		// fit, sizes and listeners from it.
		if (isFileExist) {
			releaseMusicDiaryBackground = ImageFunction
					.getImageFromSdcard(musicDiaryBackgroundImageUrl);
			setReleaseMusicDiaryBackground();
			// Image type 0 marks the original image; the camera path uses 1 and the gallery path
			// uses 2.
			Constant.EditMusicDiary
					.setEditReleaseImageType(0);
		}

		// The same toast is shown whether or not an image was restored.
		application.showToast("\u91cd\u7f6e\u56fe\u7247\u7ed3\u675f", "EditMusicDiaryActivity");
	}

	// Stores the new source and filter choice and posts a message instead of touching views, so
	// the redraw and optional filter step happen in handleMessage.
	public void changeMusicDiarybackground(Bitmap image
			, boolean canFilter) {
		this.canFilter = canFilter;
		releaseMusicDiaryBackground = image;
		// The message code selects the branch that redraws the background and checks canFilter.
		Message.obtain(handler, setReleaseMusicDiaryBackground)
			.sendToTarget();
	}

	// Builds three parallel lists, where index i of each gives one overlay bitmap and its offset
	// inside the image area, in the order shadow, song name, lyric. Positions are read from the
	// views' current laid-out bounds.
	private void getCombineBitmap() {
		// Read before any editing is stopped, because stopping changes the margins; the offsets
		// are corrected below instead.
		int operateMarkedLyricLayoutLeftMargin = operateMarkedLyricLayout
				.getLeft();
		int operateMarkedLyricLayoutTopMargin = operateMarkedLyricLayout
				.getTop();
		int musicDiarySongNameLeftMargin = musicDiarySongNameLayout.getLeft();
		int musicDiarySongNameTopMargin = musicDiarySongNameLayout.getTop();

		// Only overlays that are switched on and produce a bitmap are added, so the lists may hold
		// zero to three entries.
		ArrayList<Bitmap> bitmapList = new ArrayList<Bitmap>();
		ArrayList<Integer> leftList = new ArrayList<Integer>();
		ArrayList<Integer> topList = new ArrayList<Integer>();

		progressDialog.setMessage("\u6b63\u5728\u5408\u6210\u56fe\u7247......");
		progressDialog.show();

		// The shadow is snapshotted from its drawing cache at its stored offset.
		if (showShadow) {
			getShadowImage();
			bitmapList.add(Bitmap.createBitmap(shadowBitmap));
			leftList.add(shadowLeft);
			topList.add(shadowTop);
		}

		if (showSongName) {
			// With handles shown the label sits operateImageSize inside its layout, so that amount
			// is added to its position; for example left 40 becomes 126 when operateImageSize is
			// 86.
			if (haveSongNameTouchLayout) {
				songNameBitmap = musicDiarySongNameTouchImageLayout.getImage();
				// Same correction for the handle space as the lyric block below.
				musicDiarySongNameLeftMargin += operateImageSize;
				musicDiarySongNameTopMargin += operateImageSize;
				adjustMusicDiarySongName();
				// Hides the touch handles after taking the image, so the screen matches the
				// combined result.
				musicDiarySongNameTouchImageLayout.switchShowState();
			} else {
				getSongNameImage();
			}
			// A failed snapshot leaves songNameBitmap null, because it is cleared after every
			// combine, and the label is then left out.
			if (songNameBitmap != null) {
				bitmapList.add(songNameBitmap);
				leftList.add(musicDiarySongNameLeftMargin);
				topList.add(musicDiarySongNameTopMargin);
			}
		}

		if (showMarkedLyric) {
			// The lyric block is offset by the handle size while editing, so the saved position is
			// moved to where the text will sit once the handles are gone.
			if (editingMarkedLyric) {
				operateMarkedLyricLayoutLeftMargin += operateImageSize;
				operateMarkedLyricLayoutTopMargin += operateImageSize;
				// Also clears the dashed frame background, which must happen before the snapshot
				// so the frame is not drawn into the image.
				stopEditMarkedLyric();
			}
			getMarkedLyricImage();

			if (markedLyricBitmap != null) {
				bitmapList.add(Bitmap.createBitmap(markedLyricBitmap));
				leftList.add(operateMarkedLyricLayoutLeftMargin);
				topList.add(operateMarkedLyricLayoutTopMargin);
			}
		}

		// Combining runs in CombineBitmapThread; completion is expected through
		// combineBitmapSuccess, which posts the message that opens the next screen.
		CombineBitmapThread.startThread(resizeReleaseMusicDiaryBackground,
				bitmapList, leftList, topList);
		// Cleared so the next combine cannot reuse a stale snapshot when a new one fails.
		shadowBitmap = null;
		songNameBitmap = null;
		markedLyricBitmap = null;
	}

	// Captures the shadow strip as shown, including its current height.
	private void getShadowImage() {
		shadowView.buildDrawingCache(true);
		shadowBitmap = shadowView.getDrawingCache(true);
	}

	// Snapshots the label through its drawing cache, keeps its own bitmap from it, then releases
	// the cache so the next call redraws current text and size.
	private void getSongNameImage() {
		musicDiarySongNameView.buildDrawingCache(true);
		Bitmap bitmap = musicDiarySongNameView.getDrawingCache(true);

		// A null cache leaves songNameBitmap unchanged, which after a combine means null, and the
		// label is skipped.
		if (bitmap != null) {
			songNameBitmap = Bitmap.createBitmap(bitmap);
		}

		// Released after the bitmap is made from it.
		musicDiarySongNameView.destroyDrawingCache();
	}

	// Same snapshot pattern as the song name; the frame has already been cleared by
	// stopEditMarkedLyric when called from getCombineBitmap.
	private void getMarkedLyricImage() {
		markedLyricView.buildDrawingCache(true);
		Bitmap bitmap = markedLyricView.getDrawingCache(true);

		if (bitmap != null) {
			markedLyricBitmap = Bitmap.createBitmap(bitmap);
		}

		markedLyricView.destroyDrawingCache();
	}

	// Tool bar click handlers; each just selects its tool index.
	public void choosePicture(View view) {
		changeOperate(pictureOperate);
	}

	public void chooseFilter(View view) {
		changeOperate(filterOperate);
	}

	public void chooseTag(View view) {
		changeOperate(tagOperate);
	}

	public void chooseResonanceMark(View view) {
		changeOperate(resonanceMarkOperate);
	}

	public void previewImage(View view) {
		changeOperate(previewOperate);
	}

	// Undoes the old tool's icon, panel and label colour, then applies the new one and moves the
	// highlight. Choosing filter or preview runs its action each time, even when it is already
	// selected; for example filter sets leftMargin to 270 on a 1080-wide screen.
	private void changeOperate(int chooseOperate) {
		switch (currentChooseOperate) {
		case pictureOperate:
			pictureImage.setImageResource(R.drawable.picture_image);
			pictureChosenLayout.setVisibility(View.GONE);
			break;
		case filterOperate:
			filterImage.setImageResource(R.drawable.filter_image);
			break;
		case tagOperate:
			tagImage.setImageResource(R.drawable.tag_image);
			tagChosenLayout.setVisibility(View.GONE);
			break;
		case resonanceMarkOperate:
			resonanceMarkImage.setImageResource(R.drawable.lrc_image);
			resonanceMarkChosenLayout.setVisibility(View.GONE);
			break;
		case previewOperate:
			previewImage.setImageResource(R.drawable.preview_image);
			break;
		}

		// Resets the previous tool's label colour before the new one is highlighted, so only one
		// label is themed.
		operateText[currentChooseOperate].setTextColor(CommonFunction
				.getColorByResourceId(R.color.normal_text_gray));

		// Picture, tag and lyric show their option panels; filter opens the editor and preview
		// starts a combine.
		switch (chooseOperate) {
		case pictureOperate:
			pictureImage.setImageResource(R.drawable.picture_image_pressed);
			pictureChosenLayout.setVisibility(View.VISIBLE);
			operateChooseBackgroundLayoutParams.leftMargin = 0;
			break;
		case filterOperate:
			filterImage.setImageResource(R.drawable.filter_image_pressed);
			// Filter opens the TuSdk editor on the current scaled background.
			operateChooseBackgroundLayoutParams.leftMargin = (int) (width * 0.25);
			// Runs every time this tool is picked.
			filterReleaseMusicDiaryBackground();
			break;
		case tagOperate:
			tagImage.setImageResource(R.drawable.tag_image_pressed);
			tagChosenLayout.setVisibility(View.VISIBLE);
			operateChooseBackgroundLayoutParams.leftMargin = (int) (width * 0.4);
			break;
		case resonanceMarkOperate:
			resonanceMarkImage.setImageResource(R.drawable.lrc_image_pressed);
			resonanceMarkChosenLayout.setVisibility(View.VISIBLE);
			operateChooseBackgroundLayoutParams.leftMargin = (int) (width * 0.5);
			break;
		case previewOperate:
			previewImage.setImageResource(R.drawable.preview_image_pressed);
			operateChooseBackgroundLayoutParams.leftMargin = (int) (width * 0.75);
			// Preview combines the current overlays and opens the preview screen when done.
			preview();
			break;
		}

		// The highlight params are set again so the moved leftMargin takes effect.
		operateText[chooseOperate].setTextColor(CommonFunction
				.getColorByResourceId(R.color.theme_color));
		operateChooseBackground
				.setLayoutParams(operateChooseBackgroundLayoutParams);
		// Stored last, so the next call undoes this selection.
		currentChooseOperate = chooseOperate;
	}

	// Marks the next combine result for the preview screen before starting it.
	private void preview() {
		combineBitmapType = combineBitmapForPreview;
		getCombineBitmap();
	}

	public void takePhotoFromCamera(View view) {
		// Camera capture needs an SD card; without one a toast is shown and nothing opens.
		if (!CommonFunction.isExitsSdcard()) {
			application
					.showToast("SD\u5361\u4e0d\u5b58\u5728\uff0c\u4e0d\u80fd\u62cd\u7167", "ChatActivity", false);
		} else {
			// A true result from showAlertIfNotSupportCamera is treated as no usable camera.
			if (CameraHelper.showAlertIfNotSupportCamera(this)) {
				application
						.showToast("\u4e0d\u652f\u6301\u6444\u50cf\u5934", "ChatActivity", false);
			} else {
				takePhotoFromCamera();
			}
		}
	}

	// Opens the TuSdk camera with filters and long-press capture enabled; the photo comes back in
	// onTuCameraFragmentCaptured.
	private void takePhotoFromCamera() {
		TuCameraOption option = new TuCameraOption();
		option.setShowFilterDefault(true);
		option.setEnableFilters(true);
		option.setEnableFilterConfig(true);
		option.setAutoSelectGroupDefaultFilter(true);
		option.setEnableLongTouchCapture(true);

		TuCameraFragment fragment = option.fragment();
		fragment.setDelegate(this);
		// Presented as a modal navigation activity over this one.
		tuSdkHelperComponent.presentModalNavigationActivity(fragment, true);
	}

	// The chosen picture comes back in onActivityResult with request_code_get_picture.
	public void selectFromGallery(View view) {
		startActivityForResult(CommonFunction.getPictureIntent(),
				request_code_get_picture);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled picks and results without a Uri are ignored.
		if (resultCode == RESULT_OK) {
			Uri originalUri = data.getData();

			if (originalUri != null) {
				switch (requestCode) {
				case request_code_get_picture:
					Bitmap bitmap = CommonFunction
							.decodeUriToBitmap(originalUri);

					if (bitmap != null) {
						// Image type 2 marks a gallery picture.
						Constant.EditMusicDiary
								.setEditReleaseImageType(2);
						// The decoded picture goes straight into the scaled field, which the
						// filter editor reads; the source field is replaced only when the editor's
						// result arrives.
						resizeReleaseMusicDiaryBackground = bitmap;
						// Resizes to screen width and opens the crop/filter editor, whose result
						// replaces the background through handleTuSdkResult.
						filterReleaseMusicDiaryBackground();
					}
					break;
				}
			}
		}
	}

	// Toggle handlers flip the flag, visibility and check box together, so the flags always match
	// what getCombineBitmap includes.
	public void switchSongNameState(View view) {
		if (showSongName) {
			hideSongNameLayout();
		} else {
			showSongNameLayout();
		}
	}

	// Editing is stopped before hiding so the margins lose the handle offsets.
	public void switchLyricState(View view) {
		if (showMarkedLyric) {
			// Only when handles are shown; stopping twice would add the handle size to the margins
			// again.
			if (editingMarkedLyric) {
				stopEditMarkedLyric();
			}
			hideMarkedLyricLayout();
		} else {
			showMarkedLyricLayout();
		}
	}

	public void switchShadowState(View view) {
		if (showShadow) {
			hideShadowLayout();
		} else {
			showShadowLayout();
		}
	}

	// Each show or hide method sets the flag read by getCombineBitmap, the view visibility and the
	// check box icon.
	private void showShadowLayout() {
		showShadow = true;
		shadowView.setVisibility(View.VISIBLE);
		shadowCheckBox.setImageResource(R.drawable.edit_music_diary_checkbox_checked);
	}

	private void hideShadowLayout() {
		showShadow = false;
		shadowView.setVisibility(View.GONE);
		shadowCheckBox.setImageResource(R.drawable.edit_music_diary_checkbox);
	}

	private void showSongNameLayout() {
		showSongName = true;
		musicDiarySongNameLayout.setVisibility(View.VISIBLE);
		songNameCheckBox.setImageResource(R.drawable.edit_music_diary_checkbox_checked);
	}

	private void hideSongNameLayout() {
		showSongName = false;
		musicDiarySongNameLayout.setVisibility(View.GONE);
		songNameCheckBox.setImageResource(R.drawable.edit_music_diary_checkbox);
	}

	// Showing again reuses the last params, which hide left without the editing offsets.
	private void showMarkedLyricLayout() {
		showMarkedLyric = true;
		operateMarkedLyricLayout.setVisibility(View.VISIBLE);
		lyricCheckBox.setImageResource(R.drawable.edit_music_diary_checkbox_checked);
	}

	private void hideMarkedLyricLayout() {
		showMarkedLyric = false;
		operateMarkedLyricLayout.setVisibility(View.GONE);
		lyricCheckBox.setImageResource(R.drawable.edit_music_diary_checkbox);
	}

	// Uses the downloaded lyric file if it exists; otherwise, or when parsing gives no rows,
	// starts a download with a progress dialog. chooseLyric is set first so that the success
	// message opens the chooser.
	public void cutLrc(View view) {
		String downloadedLyricPath = Constant.EditMusicDiary.baseSong
				.getDownloadedLyricPath();
		File file = new File(downloadedLyricPath);
		chooseLyric = true;

		// A missing file keeps whatever rows lyricRowList already held.
		if (file.exists()) {
			lyricRowList = LyricView
					.CreateLyricRows(downloadedLyricPath);
		}

		// The chooser opens later, when the getLyricSuccess message reaches the handler.
		if (lyricRowList == null) {
			progressDialog.setMessage("\u6b63\u5728\u4e0b\u8f7d\u6b4c\u8bcd...");
			progressDialog.show();
			CommonFunction
					.downloadLrc(Constant.EditMusicDiary.baseSong);
		} else {
			showLrc();
		}
	}

	// Leading blank rows are removed before the rows go to the chooser, so the first row shown
	// holds text; a null list gives a toast instead.
	private void showLrc() {
		// The flag is cleared first, so only one chooser opening follows each cutLrc.
		if (chooseLyric) {
			chooseLyric = false;

			// A failed parse or download leaves the list null.
			if (lyricRowList != null) {
				int rowsLength = lyricRowList.size();
				int i = 0;

				// Drop blank rows at the start of the lyric
				while (rowsLength > 0
						&& (lyricRowList.get(i).getContent().trim().equals("\n") || lyricRowList
								.get(i).getContent().trim().equals(""))) {
					// The decrement and increment leave i at 0, so each pass checks the new first
					// row; rowsLength counts down so an all-blank list stops at 0 rather than
					// reading an empty list. For example "", " ", "a" loses two rows and stops at
					// "a".
					lyricRowList.remove(i);
					i--;
					rowsLength--;
					i++;
				}

				// Setting the rows before showing the pager means the page opens with current
				// content.
				chooseLyricView.setLrcRows(lyricRowList);
				showLyric = true;
				viewPager.setVisibility(View.VISIBLE);
			} else {
				application
						.showToast("\u83b7\u53d6\u6b4c\u8bcd\u5931\u8d25", "ReleaseMusicDiaryActivity");
			}
		}
	}

	// Takes the marked lyric from the chooser's beginRow using the same row list the chooser
	// shows, then resets beginRow to 0 and endRow to 1 for the next opening.
	public void cutLrcFinish(View view) {
		changeMarkedLyric = true;
		viewPager.setVisibility(View.GONE);
		// CommonFunction.cutLrc builds the text from the list starting at beginRow.
		markedLyric = CommonFunction.cutLrc(
			lyricRowList, chooseLyricView.beginRow);
		setMarkedLrc();
		// Reset after the cut, since the values above were already read.
		chooseLyricView.beginRow = 0;
		chooseLyricView.endRow = 1;
	}

	// Fits the background into a square of screen width by its longer side and derives text sizes,
	// the shadow strip, the scaled bitmap and fresh drag listeners from that fit. After init it
	// also rescales the overlay positions to the new shape.
	private void setReleaseMusicDiaryBackground() {
		boolean widthMoreThanHeight = false;
		imageScale = (float) releaseMusicDiaryBackground.getWidth()
				/ releaseMusicDiaryBackground.getHeight();

		// Landscape example: 1600x1200 on a 1080 screen gives imageScale 1.333, scale 0.675 and a
		// 1080x810 area; portrait 1200x1600 gives 810x1080.
		if (imageScale > 1) {
			widthMoreThanHeight = true;
			scale = (float) width / releaseMusicDiaryBackground.getWidth();
			filterImageLayoutParams.width = width;
			filterImageLayoutParams.height = (int) (width / imageScale);
			// Text sizes shrink with the short side; in the landscape example the lyric base is
			// 7.5 / 1.333 * 2.128 / 2, about 5.98.
			baseMarkedLyricTextSize = (float) (7.5f
					/ imageScale * 2.127659574468085 / 2);
			baseMusicDiarySongNameTextSize = (float) (9.0f
					/ imageScale * 2.127659574468085);
		} else {
			// Portrait or square: the height maps to the screen width and the area is narrower
			// than the screen.
			scale = (float) width / releaseMusicDiaryBackground.getHeight();
			filterImageLayoutParams.width = (int) (width * imageScale);
			filterImageLayoutParams.height = width;
			baseMarkedLyricTextSize = (float) (imageScale * 7.5f
					* 2.127659574468085 / 2);
			baseMusicDiarySongNameTextSize = (float) (9.0f
					* imageScale * 2.127659574468085);
		}

		filterImageLayout.setLayoutParams(filterImageLayoutParams);
		// The shadow takes a fixed share of the area height and sits on its bottom; an 810 high
		// area gives a 172 px strip at top 638.
		shadowLayoutParams.height = (int) (filterImageLayout.getLayoutParams().height
				* 0.1 * 2.127659574468085);
		shadowLayoutParams.topMargin = filterImageLayout.getLayoutParams().height
				- shadowLayoutParams.height;
		shadowTop = shadowLayoutParams.topMargin;
		shadowView.setLayoutParams(shadowLayoutParams);
		// Text sizes are reapplied because the base sizes just changed.
		changeTextSize(1 + (float) textSizeProgress
				/ textSizeProgressScale);
		// A uniform scale keeps the aspect ratio; createBitmap with filtering on gives the
		// displayed and combined background.
		matrix = new Matrix();
		matrix.postScale(scale, scale);
		resizeReleaseMusicDiaryBackground = Bitmap.createBitmap(
				releaseMusicDiaryBackground, 0, 0,
				releaseMusicDiaryBackground.getWidth(),
				releaseMusicDiaryBackground.getHeight(), matrix, true);
		// New listeners carry the new area bounds so drags stay inside the resized image.
		operateMarkedLyricLayoutOnTouchListener = new OperateMarkedLyricLayoutOnTouchListener(
				filterImageLayoutParams.width, filterImageLayoutParams.height);
		pullEditMarkedLyricLayoutOnTouchListener = new PullEditMarkedLyricLayoutOnTouchListener(
				filterImageLayoutParams.width);
		musicDiarySongNameLayoutOnTouchListener = new MusicDiarySongNameLayoutOnTouchListener(
				filterImageLayoutParams.width, filterImageLayoutParams.height);
		operateMarkedLyricLayout
				.setOnTouchListener(operateMarkedLyricLayoutOnTouchListener);
		pullMarkedLyricImage
				.setOnTouchListener(pullEditMarkedLyricLayoutOnTouchListener);
		musicDiarySongNameLayout
				.setOnTouchListener(musicDiarySongNameLayoutOnTouchListener);
		filterImageView.setImageBitmap(resizeReleaseMusicDiaryBackground);

		// Positions are read from the old layout and adjusted for the new shape: landscape divides
		// the top by imageScale, portrait multiplies the left by it; right and bottom margins are
		// set to 0.
		if (initFinish) {
			int markedLyricLeftMargin = operateMarkedLyricLayout.getLeft();
			int markedLyricTopMargin = operateMarkedLyricLayout.getTop();
			int songNameLeftMargin = musicDiarySongNameLayout.getLeft();
			int songNameTopMargin = musicDiarySongNameLayout.getTop();

			// For example a top of 300 in a landscape fit with imageScale 1.5 becomes 200.
			if (widthMoreThanHeight) {
				adjustMarkedLyricLayout(markedLyricLeftMargin, 0,
					(int) (markedLyricTopMargin / imageScale), 0);
				adjustMusicDiarySongName(songNameLeftMargin, 0,
					(int) (songNameTopMargin / imageScale), 0);
			} else {
				adjustMarkedLyricLayout((int) (markedLyricLeftMargin * imageScale),
					0, markedLyricTopMargin, 0);
				adjustMusicDiarySongName((int) (songNameLeftMargin * imageScale),
					0, songNameTopMargin, 0);
			}

			// The touch layout gets the same bounds as the image area when it is in use.
			if (haveSongNameTouchLayout) {
				musicDiarySongNameTouchImageLayout.setLayoutWidthAndHeight(
					filterImageLayoutParams.width, filterImageLayoutParams.height);
			}
		}
	}

	// Shows the shortened lyric at the current size and also resets the song name size, so every
	// lyric change refreshes both texts.
	private void setMarkedLrc() {
		markedLyricView.setText(CommonFunction
				.resizeMarkedLryic(markedLyric));
		markedLyricView.setTextSize(markedLyricTextSize);
		// The song name follows only the background, not the seek bar.
		musicDiarySongNameView.setTextSize(baseMusicDiarySongNameTextSize);
	}

	// id indexes textColorType; the text is reapplied with its current size afterwards.
	private void changedTextColor(int id) {
		markedLyricView.setTextColor(textColorType[id]);
		setMarkedLrc();
	}

	// The lyric size is the background-derived base times the seek bar factor; a base of 5.98 with
	// factor 2 gives 11.96.
	private void changeTextSize(float textSizeScale) {
		markedLyricTextSize = baseMarkedLyricTextSize
				* textSizeScale;
		setMarkedLrc();
	}

	// Static entry point for the colour list; id is an index into textColorType.
	public static void changeTextColor(int id) {
		if (CommonFunction.isActivityEnable(instance)) {
			instance.changedTextColor(id);
		}
	}

	// Stores the rows and posts a message, so the chooser is only touched from handleMessage.
	private void gotLyricSuccess(List<LrcRow> lyricRows) {
		lyricRowList = lyricRows;
		Message.obtain(handler, getLyricSuccess).sendToTarget();
	}

	// Static entry points for background results; each forwards only when the activity is usable,
	// and its private counterpart posts a message so view changes happen in the handler.
	public static void getLyricSuccess(List<LrcRow> lyricRowList) {
		if (CommonFunction.isActivityEnable(instance)) {
			instance.gotLyricSuccess(lyricRowList);
		}
	}

	private void gotLyricFail() {
		Message.obtain(handler, getLyricFail).sendToTarget();
	}

	public static void getLyricFail() {
		if (CommonFunction.isActivityEnable(instance)) {
			instance.gotLyricFail();
		}
	}

	private void updatedLyric() {
		Message.obtain(handler, updateLyric).sendToTarget();
	}

	public static void updateLyric() {
		if (CommonFunction.isActivityEnable(instance)) {
			instance.updatedLyric();
		}
	}

	private void updatedMusicDiaryInServerSuccess(int musicDiaryId) {
		// Results for other diaries are ignored, so a stale upload cannot release or fail this
		// screen.
		if (Constant.EditMusicDiary.getMusicDiaryId() == musicDiaryId) {
			Message.obtain(handler, updateMusicDiaryInServerSuccess)
					.sendToTarget();
		}
	}

	public static void updateMusicDiaryInServerSuccess(int musicDiaryId) {
		if (CommonFunction.isActivityEnable(instance)) {
			instance.updatedMusicDiaryInServerSuccess(musicDiaryId);
		}
	}

	private void updatedMusicDiaryInServerFail(int musicDiaryId) {
		if (Constant.EditMusicDiary.getMusicDiaryId() == musicDiaryId) {
			Message.obtain(handler, updateMusicDiaryInServerFail)
					.sendToTarget();
		}
	}

	public static void updateMusicDiaryInServerFail(int musicDiaryId) {
		if (CommonFunction.isActivityEnable(instance)) {
			instance.updatedMusicDiaryInServerFail(musicDiaryId);
		}
	}

	// Posts only the signal; the handler then loads the result and opens the next screen.
	private void combinedBitmapSuccess() {
		Message.obtain(handler, combineBitmapSuccess).sendToTarget();
	}

	public static void combineBitmapSuccess() {
		if (CommonFunction.isActivityEnable(instance)) {
			instance.combinedBitmapSuccess();
		}
	}

	// Builds one TextColor per palette entry with ColorId equal to its index, so the adapter's ids
	// line up with textColorType.
	private void initTextColorList() {
		textColorList = new ArrayList<TextColor>();
		TextColor textColor;

		for (int i = 0; i < textColorType.length; i++) {
			textColor = new TextColor();
			// The index is what changeTextColor later receives.
			textColor.ColorId = i;
			textColor.ColorValue = textColorType[i];
			textColorList.add(textColor);
		}
	}

	// The chooser callbacks need no action here; begin and end rows are read directly from
	// chooseLyricView.
	@Override
	public void firstChoose(int choosePosition) {

	}

	@Override
	public void secondChoose(int choosePosition) {

	}

	// Scales the current background to screen width and opens the TuSdk crop/filter editor on it;
	// the edited image returns through onTuEditTurnAndCutFragmentEdited with filter false, so it
	// does not reopen the editor.
	private void filterReleaseMusicDiaryBackground() {
		// The scaled field is replaced, so the editor and the display work on the same image.
		resizeReleaseMusicDiaryBackground = ImageFunction
				.resizeImage(resizeReleaseMusicDiaryBackground, width);
		TuEditTurnAndCutOption option = new TuEditTurnAndCutOption();
		option.setEnableFilters(true);
		TuEditTurnAndCutFragment fragment = option.fragment();
		fragment.setImage(resizeReleaseMusicDiaryBackground);
		fragment.setDelegate(this);
		tuSdkHelperComponent.presentModalNavigationActivity(fragment);
	}

	// Applies the edited image without a further filter step, then closes the editor right away
	// unless it shows its own result preview.
	@Override
	public void onTuEditTurnAndCutFragmentEdited(
			TuEditTurnAndCutFragment fragment, TuSdkResult result) {
		if (result != null) {
			handleTuSdkResult(result, false, false);
		}

		// When a result preview is shown, closing is left to that screen.
		if (fragment.isShowResultPreview() == false) {
			fragment.hubDismissRightNow();
			fragment.dismissActivityWithAnim();
		}
	}

	// Does no asynchronous work; the captured result is handled in onTuCameraFragmentCaptured.
	@Override
	public boolean onTuCameraFragmentCapturedAsync(
			TuCameraFragment fragment, TuSdkResult result) {
		return false;
	}

	// Image type 1 marks a camera photo; filter true sends the new background on to the filter
	// editor, and the camera screen closes either way.
	@Override
	public void onTuCameraFragmentCaptured(TuCameraFragment fragment,
			TuSdkResult result) {
		if (result != null) {
			Constant.EditMusicDiary
					.setEditReleaseImageType(1);
			// The filter flag is carried into canFilter by changeMusicDiarybackground.
			handleTuSdkResult(result, false, true);
		}
		fragment.hubDismissRightNow();
		fragment.dismissActivityWithAnim();
	}

	@Override
	public boolean onTuEditTurnAndCutFragmentEditedAsync(
			TuEditTurnAndCutFragment fragment, TuSdkResult result) {
		return false;
	}

	// Applies a finished component's image without a filter step.
	@Override
	public void onComponentFinished(TuSdkResult result, Error error,
			TuFragment lastFragment) {
		if (result != null) {
			handleTuSdkResult(result, false, false);
		}
	}

	// Takes the result bitmap, falling back to loading it from imageSqlInfo, sets it as the new
	// background and switches to the lyric tool; temp additionally saves it to the temporary
	// release path.
	private void handleTuSdkResult(TuSdkResult result, boolean temp,
			boolean filter) {
		Bitmap bitmap = result.image;

		// The stored image is loaded only when no in-memory image came with the result.
		if (bitmap == null && result.imageSqlInfo != null) {
			bitmap = BitmapHelper.getBitmap(result.imageSqlInfo);
		}

		if (bitmap != null) {
			changeMusicDiarybackground(bitmap, filter);
			// After a new picture the tool bar moves to the lyric tool.
			changeOperate(resonanceMarkOperate);

			if (temp) {
				ImageFunction.saveImageToSdcard(Constant.EditMusicDiary
						.getMusicDiaryReleaseImageTempUrl(), bitmap, true);
			}
		}
	}

	// Errors from TuSdk components are not acted on here.
	@Override
	public void onComponentError(TuFragment lastFragment, TuSdkResult result,
			Error error) {

	}

	// Shrinks each margin of the lyric block by operateImageSize to make room for the handles.
	// Left and right are floored at 0; a negative top or bottom is moved to the other side so the
	// block keeps its height. Example: top 30 with icons of 86 gives top 0 and a bottom 56
	// smaller.
	private void startEditMarkedLyric() {
		int leftMargin = operateMarkedLyricLayout.getLeft();
		int rightMargin = filterImageLayout.getWidth()
				- operateMarkedLyricLayout.getRight();
		int topMargin = operateMarkedLyricLayout.getTop();
		int bottomMargin = filterImageLayout.getHeight()
				- operateMarkedLyricLayout.getBottom();

		editingMarkedLyric = true;
		closeMarkedLyricImage.setVisibility(View.VISIBLE);
		pullMarkedLyricImage.setVisibility(View.VISIBLE);
		editMarkedLyricImage.setVisibility(View.VISIBLE);
		markedLyricView.setBackgroundResource(R.drawable.frame_dash_line);
		// Margins are worked out from the current laid-out bounds, not from the stored params.
		leftMargin -= operateImageSize;

		if (leftMargin < 0) {
			leftMargin = 0;
		}

		rightMargin -= operateImageSize;

		if (rightMargin < 0) {
			rightMargin = 0;
		}

		topMargin -= operateImageSize;

		// The shortfall moves the block down rather than cutting its height.
		if (topMargin < 0) {
			bottomMargin += topMargin;
			topMargin = 0;
		}

		bottomMargin -= operateImageSize;

		// Same rule at the bottom edge, shifting the block up.
		if (bottomMargin < 0) {
			topMargin += bottomMargin;
			bottomMargin = 0;
		}
		adjustMarkedLyricLayout(leftMargin, rightMargin, topMargin,
				bottomMargin);
	}

	// Adds operateImageSize back to all four margins and clears the frame, so the block returns to
	// its size before editing.
	private void stopEditMarkedLyric() {
		int leftMargin = operateMarkedLyricLayout.getLeft();
		int rightMargin = filterImageLayout.getWidth()
				- operateMarkedLyricLayout.getRight();
		int topMargin = operateMarkedLyricLayout.getTop();
		int bottomMargin = filterImageLayout.getHeight()
				- operateMarkedLyricLayout.getBottom();

		editingMarkedLyric = false;
		closeMarkedLyricImage.setVisibility(View.GONE);
		pullMarkedLyricImage.setVisibility(View.GONE);
		editMarkedLyricImage.setVisibility(View.GONE);
		// Transparent background so snapshots carry no editing frame.
		markedLyricView.setBackgroundResource(R.color.no);
		// No clamping here; the block widens by the handle size on each side.
		leftMargin += operateImageSize;
		rightMargin += operateImageSize;
		topMargin += operateImageSize;
		bottomMargin += operateImageSize;
		adjustMarkedLyricLayout(leftMargin, rightMargin, topMargin,
				bottomMargin);
	}

	// Keeps the current anchoring and refreshes top and bottom from the laid-out bounds.
	private void adjustMarkedLyricLayout() {
		adjustMarkedLyricLayout(false);
	}

	// With reset, drops old rules and anchors the block to the top or bottom, whichever half its
	// top lies in; a block at top 500 in an 810 high area is pinned to the bottom. Left and right
	// margins then come from the current bounds.
	private void adjustMarkedLyricLayout(boolean reset) {
		if (reset) {
			operateMarkedLyricLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			// Anchor to the nearer edge so the text grows away from it
			if (operateMarkedLyricLayout.getTop() < filterImageLayout
					.getHeight() / 2) {
				operateMarkedLyricLayoutParams.topMargin = operateMarkedLyricLayout
						.getTop();
			} else {
				operateMarkedLyricLayoutParams
						.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				// Bottom margin measured from the area's bottom edge so the block stays pinned
				// while its text grows upward.
				operateMarkedLyricLayoutParams.bottomMargin = filterImageLayout
						.getHeight() - operateMarkedLyricLayout.getBottom();
			}
		} else {
			// Without reset the existing params keep their rules and only the vertical margins are
			// refreshed.
			operateMarkedLyricLayoutParams.topMargin = operateMarkedLyricLayout
					.getTop();
			operateMarkedLyricLayoutParams.bottomMargin = filterImageLayout
					.getHeight() - operateMarkedLyricLayout.getBottom();
		}
		// The right margin is the distance from the block's right edge to the area's right edge.
		adjustMarkedLyricLayout(operateMarkedLyricLayout.getLeft(),
				filterImageLayout.getWidth()
						- operateMarkedLyricLayout.getRight());
	}

	// Overloads fill the missing margins from the current params, so callers change only the sides
	// they pass.
	private void adjustMarkedLyricLayout(int markedLyricLeft,
			int markedLyricRight) {
		adjustMarkedLyricLayout(markedLyricLeft, markedLyricRight,
				operateMarkedLyricLayoutParams.topMargin);
	}

	private void adjustMarkedLyricLayout(int markedLyricLeft,
			int markedLyricRight, int markedLyricTop) {
		adjustMarkedLyricLayout(markedLyricLeft, markedLyricRight,
				markedLyricTop, operateMarkedLyricLayoutParams.bottomMargin);
	}

	// Writes all four margins and sets the params, which fixes the position for later layout
	// passes; v.layout during a drag alone is not kept.
	private void adjustMarkedLyricLayout(int markedLyricLeft,
			int markedLyricRight, int markedLyricTop, int markedLyricBottom) {
		operateMarkedLyricLayoutParams.topMargin = markedLyricTop;
		operateMarkedLyricLayoutParams.leftMargin = markedLyricLeft;
		operateMarkedLyricLayoutParams.rightMargin = markedLyricRight;
		operateMarkedLyricLayoutParams.bottomMargin = markedLyricBottom;
		operateMarkedLyricLayout
				.setLayoutParams(operateMarkedLyricLayoutParams);
	}

	// Default commit: the handles' show state changes and no touch layout is created.
	private void adjustMusicDiarySongName() {
		adjustMusicDiarySongName(true, false);
	}

	// Reads the label's margins from its bounds. With the touch layout, createTouchLayout sizes a
	// square on the bitmap's longer side plus two icons, and changeShowState adds or removes one
	// icon size on every side depending on whether the touch layout is showing. Without the touch
	// layout the current margins are kept.
	private void adjustMusicDiarySongName(boolean changeShowState, boolean createTouchLayout) {
		int leftMargin = musicDiarySongNameLayout.getLeft();
		int rightMargin = filterImageLayout.getWidth()
				- musicDiarySongNameLayout.getRight();
		int topMargin = musicDiarySongNameLayout.getTop();
		int bottomMargin = filterImageLayout.getHeight()
				- musicDiarySongNameLayout.getBottom();

		if (haveSongNameTouchLayout) {
			if (createTouchLayout) {
				int width;

				// The longer side of the song-name bitmap sets the square, so a rotated label
				// still fits; this branch needs songNameBitmap to be set.
				if (songNameBitmap.getWidth() > songNameBitmap.getHeight()) {
					width = songNameBitmap.getWidth();
				} else {
					width = songNameBitmap.getHeight();
				}
				// Example: left 100, a 300x80 bitmap, icons 86 and a 1080 wide area give left 14
				// and right 1080 - 14 - 300 - 172 = 594.
				leftMargin -= operateImageSize;
				rightMargin = filterImageLayout.getWidth() - leftMargin - width
						- operateImageSize - operateImageSize;
				topMargin -= operateImageSize;
				bottomMargin = filterImageLayout.getHeight() - topMargin
						- width - operateImageSize - operateImageSize;
			} else if (changeShowState) {
				// Showing handles are about to go, so margins grow; hidden handles are about to
				// appear, so margins shrink.
				if (musicDiarySongNameTouchImageLayout.isShowing()) {
					leftMargin += operateImageSize;
					rightMargin += operateImageSize;
					topMargin += operateImageSize;
					bottomMargin += operateImageSize;
				} else {
					leftMargin -= operateImageSize;
					rightMargin -= operateImageSize;
					topMargin -= operateImageSize;
					bottomMargin -= operateImageSize;
				}
			}
		}
		adjustMusicDiarySongName(leftMargin, rightMargin, topMargin,
				bottomMargin);
	}

	// Writes all four margins into the shared params and sets them, so the label keeps its
	// position on the next layout.
	private void adjustMusicDiarySongName(int leftMargin, int rightMargin,
			int topMargin, int bottomMargin) {
		musicDiarySongNameLayoutParams.leftMargin = leftMargin;
		musicDiarySongNameLayoutParams.rightMargin = rightMargin;
		musicDiarySongNameLayoutParams.topMargin = topMargin;
		musicDiarySongNameLayoutParams.bottomMargin = bottomMargin;
		musicDiarySongNameLayout.setLayoutParams(musicDiarySongNameLayoutParams);
	}

	// Replaces the label's params with fresh ones that keep only the current left and top, so
	// right and bottom constraints no longer limit its wrap_content size.
	public void clearMusicSongNameLayout() {
		musicDiarySongNameLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		musicDiarySongNameLayoutParams.leftMargin = musicDiarySongNameLayout
				.getLeft();
		musicDiarySongNameLayoutParams.topMargin = musicDiarySongNameLayout
				.getTop();
		musicDiarySongNameLayout.setLayoutParams(musicDiarySongNameLayoutParams);
	}

	// Drags the song-name label by raw screen deltas, clamped inside the image area, and commits
	// the final position to layout params on release.
	private class MusicDiarySongNameLayoutOnTouchListener implements
			View.OnTouchListener {
		/**
		 * Raw coordinates are used because the view moves during the drag and coordinates relative
		 * to it would shift with each step.
		 */
		private int lastX;
		private int lastY;
		/**
		 * Bounds of the image area captured when the listener was created; a new background makes
		 * a new listener.
		 */
		private int layoutWidth;
		private int layoutHeight;
		private long lastDownTime;
		private long lastUpTime;

		public MusicDiarySongNameLayoutOnTouchListener(int layoutWidth,
				int layoutHeight) {
			this.layoutWidth = layoutWidth;
			this.layoutHeight = layoutHeight;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			// Each move is measured from the previous event, so the last position is stored here
			// and after every move.
			case MotionEvent.ACTION_DOWN:
				lastDownTime = System.currentTimeMillis();
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				lastUpTime = System.currentTimeMillis();
				// Saving the margins on release keeps the position, which v.layout alone would
				// lose at the next layout pass.
				adjustMusicDiarySongName();
				break;
			case MotionEvent.ACTION_MOVE:
				int dx = (int) event.getRawX() - lastX;
				int dy = (int) event.getRawY() - lastY;
				// Example: left -20 with a 200 wide view clamps to left 0 and right 200; the far
				// edges are clamped the same way against the area size.
				int l = v.getLeft() + dx;
				int r = v.getRight() + dx;
				int t = v.getTop() + dy;
				int b = v.getBottom() + dy;

				// Keep the view inside the image area
				if (l < 0) {
					// The opposite edge is recomputed so the view keeps its size when it hits a
					// bound.
					l = 0;
					r = l + v.getWidth();
				}

				if (r > layoutWidth) {
					r = layoutWidth;
					l = r - v.getWidth();
				}
				if (t < 0) {
					t = 0;
					b = t + v.getHeight();
				}
				if (b > layoutHeight) {
					b = layoutHeight;
					t = b - v.getHeight();
				}
				// Moves the view directly for smooth dragging; params are written only on release.
				v.layout(l, t, r, b);
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
				break;
			}
			// Returning true for every event, including the down, keeps the later move and up
			// events coming to this listener.
			return true;
		}
	}

	// Drags the lyric block inside the image area like the song-name label, but a tap that is
	// short and stays near the down point starts editing instead of ending the drag.
	private class OperateMarkedLyricLayoutOnTouchListener implements
			View.OnTouchListener {
		private int lastX;
		private int lastY;
		/**
		 * Down position kept separately from lastX and lastY, which move with each step, so the
		 * tap distance check uses the start of the gesture.
		 */
		private int lastDownX;
		private int lastDownY;
		private int layoutWidth;
		private int layoutHeight;
		private long lastDownTime;
		private long lastUpTime;

		public OperateMarkedLyricLayoutOnTouchListener(int layoutWidth,
				int layoutHeight) {
			this.layoutWidth = layoutWidth;
			this.layoutHeight = layoutHeight;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			// Records time and position for the tap test on release.
			case MotionEvent.ACTION_DOWN:
				lastDownTime = System.currentTimeMillis();
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
				lastDownX = lastX;
				lastDownY = lastY;
				break;
			case MotionEvent.ACTION_UP:
				lastUpTime = System.currentTimeMillis();

				// A single tap starts editing; otherwise the drag is committed
				if (editingMarkedLyric
						|| !CommonFunction.isOneClick(lastUpTime, lastDownTime)
						|| !CommonFunction.isInOneClickDistance(
								event.getRawX(), lastDownX, event.getRawY(),
								lastDownY)) {
					// Drag, long press or already editing: only the current vertical margins are
					// saved.
					adjustMarkedLyricLayout();
				} else {
					// A tap shows the handles and shrinks the margins around them.
					startEditMarkedLyric();
				}
				break;
			// Same clamping as the song-name drag, against the area size given at construction.
			case MotionEvent.ACTION_MOVE:
				int dx = (int) event.getRawX() - lastX;
				int dy = (int) event.getRawY() - lastY;
				int left = v.getLeft() + dx;
				int top = v.getTop() + dy;
				int right = v.getRight() + dx;
				int bottom = v.getBottom() + dy;
				int leftMaxX = 0;
				int rightMaxX = layoutWidth;
				int topMaxY = 0;
				int bottomMaxY = layoutHeight;

				if (left < leftMaxX) {
					left = leftMaxX;
					right = leftMaxX + v.getWidth();
				}
				if (right > rightMaxX) {
					right = rightMaxX;
					left = right - v.getWidth();
				}
				if (top < topMaxY) {
					top = topMaxY;
					bottom = topMaxY + v.getHeight();
				}
				if (bottom > bottomMaxY) {
					bottom = bottomMaxY;
					top = bottom - v.getHeight();
				}
				// Position is stored before the layout call; both use this event's raw
				// coordinates.
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
				v.layout(left, top, right, bottom);
				break;
			}
			return true;
		}
	}

	// Horizontal drag on the pull handle changes the lyric block's width by moving its right
	// margin, while its left edge stays fixed.
	private class PullEditMarkedLyricLayoutOnTouchListener implements
			View.OnTouchListener {
		private int lastX;
		private int layoutWidth;

		public PullEditMarkedLyricLayoutOnTouchListener(int layoutWidth) {
			this.layoutWidth = layoutWidth;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only x is tracked, because the handle changes width only.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastX = (int) event.getRawX();
				break;
			// On release the current margins are written so the new width is kept.
			case MotionEvent.ACTION_UP:
				adjustMarkedLyricLayout();
				break;
			case MotionEvent.ACTION_MOVE:
				int dx = (int) event.getRawX() - lastX;
				// A leftward drag increases the right margin; for example area 1080, right edge
				// 900 and dx -10 give a margin of 190.
				int operateMarkedLyricLayoutRightMargin = layoutWidth
						- operateMarkedLyricLayout.getRight() - dx;

				// Shrinking stops at the minimum width; widening stops at the right edge
				if (dx < 0) {
					// Narrowing stops once the block is at or below a quarter of the screen width,
					// such as 270 px on a 1080 screen.
					if (operateMarkedLyricLayout.getWidth() > (int) (width * markedLryicMinWidthPercentage)) {
						adjustMarkedLyricLayout(
								operateMarkedLyricLayout.getLeft(),
								operateMarkedLyricLayoutRightMargin);
					}
				} else {
					// Widening stops at the area's right edge.
					if (operateMarkedLyricLayoutRightMargin < 0) {
						operateMarkedLyricLayoutRightMargin = 0;
					}
					adjustMarkedLyricLayout(
							operateMarkedLyricLayout.getLeft(),
							operateMarkedLyricLayoutRightMargin);
				}
				lastX = (int) event.getRawX();
				break;
			}
			return true;
		}
	}

	// When a touch image operation starts, the song-name params are reset to left and top only, so
	// the label is not held by old right or bottom margins.
	@Override
	public void operateBegin() {
		clearMusicSongNameLayout();
	}
}
