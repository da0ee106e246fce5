/*
 * Collects a newly signed-in user's profile over three pager pages and submits it. onCreate
 * inflates the pages, initView sizes them from the screen dimensions, and initData builds the
 * picker lists, restores values from the launching intent, and installs the pager and the message
 * handler. Tapping a row opens the shared list dialog after recording which field it serves in
 * registerInformationType; ok() then copies the dialog's selection into that field. The static
 * entry points reach the live screen through instance and post to handler, whose handleMessage
 * first dismisses the progress dialog on every message and then acts.
 */
package com.prividor.MusicClient.Control.Start;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.Control.Information.Information;
import com.prividor.MusicClient.Control.Information.InformationAdapter;
import com.prividor.MusicClient.Control.Main.MainActivity;
import com.prividor.MusicClient.Model.PriviDorUser;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorOnPageChangeListener;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorPagerAdapter;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.Dialog.PriviDorListDialog;
import com.prividor.MusicClient.Tool.PriviDorFunction.CheckFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.DateFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.ImageFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.ThirdServiceFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.ListDialogOperateInterface;
import com.prividor.MusicClient.Tool.PriviDorInterface.UploadFileInterface;
import com.prividor.MusicClient.Tool.View.PriviDorViewPager;
import com.prividor.MusicClient.Tool.Data.DialogLevel;
import com.prividor.MusicClient.Tool.Data.DialogState;
import com.prividor.MusicClient.Tool.Data.DialogType;

import java.util.ArrayList;

/**
 * A three-page registration form in a pager, with list pickers for sex, birthday, domicile and
 * social account type. It submits through PriviDorUser.registerInformation(), and results return
 * through the static registerInformationFinish, registerInformationFail and updateRegisterPhoto
 * methods.
 */
@SuppressLint("InflateParams")
public class RegisterInformationActivity extends PriviDorActivity implements ListDialogOperateInterface, UploadFileInterface {

	/**
	 * Pager index, 0 to 2. The page-change listener keeps it current and onBackPressed reads it to
	 * decide between stepping back one page and asking to quit.
	 */
	private int currentPage;
	/**
	 * Which picker the shared list dialog is serving, one of registerSex, registerBirthday,
	 * registerDomicile or registerSocialAccountType. Each show* method sets it before opening the
	 * dialog, and ok(), firstChoose and secondChoose switch on it.
	 */
	private int registerInformationType;
	
	/**
	 * Bitmap drawn, rounded, in the header. It starts as the default photo and is replaced by the
	 * bitmap cached as registerUserPhoto or by a crop result. registerFinish caches it again under
	 * UserPhoto.
	 */
	private Bitmap userPhoto;
	
	/**
	 * Confirmed birthday positions, written only in ok(). showBirthdayList passes them back so the
	 * dialog reopens on the last confirmed choice.
	 */
	private int yearPosition;
	private int monthPosition;
	private int dayPosition;
	/**
	 * Positions while the birthday dialog is still open. firstChoose and secondChoose update them,
	 * and initMonthList and initDayList rebuild the month and day arrays from them.
	 */
	private int chooseYearPosition;
	private int chooseMonthPosition;
	private int chooseDayPosition;
	/**
	 * Text of the chosen year, month and day, taken from the choose arrays. Each initMonthList
	 * rebuild resets month to the first month entry.
	 */
	private String year;
	private String month;
	private String day;
	/**
	 * Stays null until the birthday picker is confirmed in ok(), and is passed to user.setBirthday
	 * unchanged in registerInformationCheck.
	 */
	private String birthday;
	
	/**
	 * Confirmed domicile position. It is also the value given to user.setDomicile.
	 */
	private int domicilePosition;

	/**
	 * The social account type adapter's selected position. It indexes socialAccountTypeChoose for
	 * display and is sent as the type id.
	 */
	private int socialAccountTypeId;
	private int sexPosition;
	private String nickname;
	private String realName;
	private String phoneNumber;
	private String emailAddress;
	private String domicile;
	private String socialAccount;
	/**
	 * Read from the UserId intent extra, defaulting to 0. returnLogin runs registerFinish only
	 * when it is above 0.
	 */
	private int userId;
	private String photoUrl;
	/**
	 * Set to 0 in initData and never changed afterwards, so every submission sends 0.
	 */
	private int createMethodId;
	
	private TextView titleView;
	private RelativeLayout titleLayout;
	private RelativeLayout backLayout;
	private PriviDorViewPager registerInformationViewPager;																																						//注册信息分页ViewPager
	private RelativeLayout registerInformationFirstLayout;																																			//注册信息第一部分布局
	private RelativeLayout registerInformationSecondLayout;																																			//注册信息第二部分布局
	private RelativeLayout registerInformationThirdLayout;																																			//注册信息第三部分布局
	private Button goRegisterInformationSecondButton;																																				//去注册信息第二部分按钮
	private Button goRegisterInformationThirdButton;																																					//去注册信息第三部分按钮
	private Button completeButton;																																									//完成按钮
	private ImageView registerUserPhotoView;																																							//注册用户头像
	private EditText registerNicknameEditText;																																						//注册昵称输入框
	private EditText registerRealNameEditText;																																						//注册真实姓名输入框
	private EditText registerPhoneNumberEditText;																																					//注册手机号码输入框
	private EditText registerEmailAddressEditText;																																					//注册邮箱地址输入框
	private EditText registerSocialAccountEditText;																																					//注册社交账号输入框
	private TextView registerNicknameText;																																							//注册昵称文本
	private TextView registerRealNameText;																																							//注册真实姓名文本
	private TextView registerSexText;																																								//注册性别标题
	private TextView registerBirthdayText;																																							//注册生日标题
	private TextView registerDomicileText;																																							//注册居住地标题
	private TextView registerPhoneNumberText;																																						//注册手机号码标题
	private TextView registerEmailAddressText;																																						//注册邮箱地址标题
	private TextView registerSocialAccountTypeText;																																					//注册社交账号类型标题
	private TextView registerSocialAccountText;
	private TextView registerSexView;																																								//注册性别文本
	private TextView registerBirthdayView;																																							//注册生日文本
	private TextView registerDomicileView;																																							//注册居住地文本
	private TextView registerSocialAccountTypeView;																																					//注册社交账号类型文本
	private ImageView goRegisterSexImage;																																							//去注册性别
	private ImageView goRegisterBirthdayImage;																																						//去注册生日
	private ImageView goRegisterDomicileImage;																																						//去注册居住地
	private ImageView goRegisterSocialAccountTypeImage;																																				//去注册社交账号类型
	private RelativeLayout registerNickNameLayout;
	private RelativeLayout registerRealNameLayout;
	private RelativeLayout registerPhoneNumberLayout;
	private RelativeLayout registerSocialAccountTypeLayout;
	private RelativeLayout registerSocialAccountLayout;
	private RelativeLayout registerSexLayout;
	private RelativeLayout registerBirthdayLayout;
	private RelativeLayout registerDomicileLayout;
	private RelativeLayout registerEmailAddressLayout;
	
	private String[] sexChoose;																																										//性别选择列表
	private String[] yearChoose;																																									//年份选择列表
	private String[] monthChoose;																																									//月份选择列表
	private String[] dayChoose;																																										//日期选择列表
	private String[] domicileChoose;																																								//居住地选择列表
	private String[] socialAccountTypeChoose;
	
	/**
	 * Each list wraps its choose array with one blank row before and one after, so it always holds
	 * two more rows than the array. Three choices give five rows.
	 */
	private ArrayList<Information> sexList;
	private ArrayList<Information> yearList;
	private ArrayList<Information> monthList;
	private ArrayList<Information> dayList;
	private ArrayList<Information> domicileList;
	private ArrayList<Information> socialAccountTypeList;
	
	private InformationAdapter sexAdapter;
	private InformationAdapter yearAdapter;
	private InformationAdapter monthAdapter;
	private InformationAdapter dayAdapter;
	private InformationAdapter domicileAdapter;
	private InformationAdapter socialAccountTypeAdapter;
	/**
	 * One dialog shared by all four pickers. The activity is handed to it as the
	 * ListDialogOperateInterface, so selections come back through ok(), firstChoose and
	 * secondChoose.
	 */
	private PriviDorListDialog listDialog;
	/**
	 * The single user object filled in across the screen. It is put on application in initData and
	 * put there again in registerFinish.
	 */
	private PriviDorUser user;
	
	/**
	 * Set at the end of init() and cleared in onDestroy. The static registerInformationFinish,
	 * registerInformationFail and updateRegisterPhoto methods route through it, so they do nothing
	 * while it is null.
	 */
	private static RegisterInformationActivity instance;
	
	/**
	 * Page views in the order page 0, 1, 2, matching registerInformationFirst,
	 * registerInformationSecond and registerInformationThird.
	 */
	private ArrayList<View> registerInformationViewList;
	private PriviDorPagerAdapter registerInformationPagerAdapter;
	
	private View registerInformationFirstView;
	private View registerInformationSecondView;
	private View registerInformationThirdView;
	
	/**
	 * Receives the updateRegisterPhoto, registerInformationFinish and registerInformationFail
	 * message codes posted by the private *ed helpers.
	 */
	private PriviDorHandler handler;
	
	/**
	 * Page indices. They must match the order of registerInformationViewList, since onBackPressed
	 * passes them to setCurrentItem.
	 */
	private final int registerInformationFirst = 0;
	private final int registerInformationSecond = 1;
	private final int registerInformationThird = 2;
	/**
	 * Request codes that onActivityResult uses to tell the gallery pick apart from the crop.
	 */
	private final int request_code_get_picture = 0;
	private final int request_code_crop_picture = 1;
	
	/**
	 * Message codes for handler.handleMessage. They share the values 0 to 2 with the page indices,
	 * but only the handler reads them.
	 */
	private final int updateRegisterPhoto = 0;
	private final int registerInformationFinish = 1;
	private final int registerInformationFail = 2;
	/**
	 * Values for registerInformationType, one per picker.
	 */
	private final int registerSex = 0;
	private final int registerBirthday = 1;
	private final int registerDomicile = 2;
	private final int registerSocialAccountType = 3;

	public RegisterInformationActivity() {
		
	}
	
	/**
	 * Inflates the three page views, resolves every widget, then hands over to init(). Widgets on
	 * the pages are looked up on each page view, not on the activity, because the pages are not
	 * part of the content view until the pager adds them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_information);
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		// Inflated with no parent, so the pager adapter can attach them itself later.
		registerInformationFirstView = layoutInflater.inflate(R.layout.view_register_information_first, null);
		registerInformationSecondView = layoutInflater.inflate(R.layout.view_register_information_second, null);
		registerInformationThirdView = layoutInflater.inflate(R.layout.view_register_information_third, null);
		titleView = (TextView) findViewById(R.id.titleView);
		titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
		backLayout = (RelativeLayout) findViewById(R.id.backLayout);
		registerInformationViewPager = (PriviDorViewPager) findViewById(R.id.registerInformationViewPager);
		// Page one holds the photo, nickname, real name and sex rows.
		goRegisterInformationSecondButton = (Button) registerInformationFirstView.findViewById(R.id.goRegisterInformationSecondButton);
		registerNicknameText = (TextView) registerInformationFirstView.findViewById(R.id.registerNicknameText);
		registerRealNameText = (TextView) registerInformationFirstView.findViewById(R.id.registerRealNameText);
		registerSexText = (TextView) registerInformationFirstView.findViewById(R.id.registerSexText);
		registerSexView = (TextView) registerInformationFirstView.findViewById(R.id.registerSexView);
		registerNicknameEditText = (EditText) registerInformationFirstView.findViewById(R.id.registerNicknameEditText);
		registerRealNameEditText = (EditText) registerInformationFirstView.findViewById(R.id.registerRealNameEditText);
		registerUserPhotoView = (ImageView) registerInformationFirstView.findViewById(R.id.registerUserPhotoView);
		goRegisterSexImage = (ImageView) registerInformationFirstView.findViewById(R.id.goRegisterSexImage);
		registerInformationFirstLayout = (RelativeLayout) registerInformationFirstView.findViewById(R.id.registerInformationFirstLayout);
		registerNickNameLayout = (RelativeLayout) registerInformationFirstView.findViewById(R.id.registerNickNameLayout);
		registerRealNameLayout = (RelativeLayout) registerInformationFirstView.findViewById(R.id.registerRealNameLayout);
		registerSexLayout = (RelativeLayout) registerInformationFirstView.findViewById(R.id.registerSexLayout);
		// Page two holds the birthday, domicile, phone number and email rows.
		goRegisterInformationThirdButton = (Button) registerInformationSecondView.findViewById(R.id.goRegisterInformationThirdButton);
		registerBirthdayText = (TextView) registerInformationSecondView.findViewById(R.id.registerBirthdayText);
		registerDomicileText = (TextView) registerInformationSecondView.findViewById(R.id.registerDomicileText);
		registerPhoneNumberText = (TextView) registerInformationSecondView.findViewById(R.id.registerPhoneNumberText);
		registerEmailAddressText = (TextView) registerInformationSecondView.findViewById(R.id.registerEmailAddressText);
		registerBirthdayView = (TextView) registerInformationSecondView.findViewById(R.id.registerBirthdayView);
		registerDomicileView = (TextView) registerInformationSecondView.findViewById(R.id.registerDomicileView);
		registerPhoneNumberEditText = (EditText) registerInformationSecondView.findViewById(R.id.registerPhoneNumberEditText);
		registerEmailAddressEditText = (EditText) registerInformationSecondView.findViewById(R.id.registerEmailAddressEditText);
		goRegisterBirthdayImage = (ImageView) registerInformationSecondView.findViewById(R.id.goRegisterBirthday);
		goRegisterDomicileImage = (ImageView) registerInformationSecondView.findViewById(R.id.goRegisterDomicile);
		registerInformationSecondLayout = (RelativeLayout) registerInformationSecondView.findViewById(R.id.registerInformationSecondLayout);
		registerBirthdayLayout = (RelativeLayout) registerInformationSecondView.findViewById(R.id.registerBirthdayLayout);
		registerDomicileLayout = (RelativeLayout) registerInformationSecondView.findViewById(R.id.registerDomicileLayout);
		registerPhoneNumberLayout = (RelativeLayout) registerInformationSecondView.findViewById(R.id.registerPhoneNumberLayout);
		registerEmailAddressLayout = (RelativeLayout) registerInformationSecondView.findViewById(R.id.registerEmailAddressLayout);
		// Page three holds the social account type and account rows and the complete button.
		completeButton = (Button) registerInformationThirdView.findViewById(R.id.completeButton);
		registerSocialAccountTypeText = (TextView) registerInformationThirdView.findViewById(R.id.registerSocialAccountTypeText);
		registerSocialAccountTypeView = (TextView) registerInformationThirdView.findViewById(R.id.registerSocialAccountTypeView);
		registerSocialAccountText = (TextView) registerInformationThirdView.findViewById(R.id.registerSocialAccountText);
		registerSocialAccountEditText = (EditText) registerInformationThirdView.findViewById(R.id.registerSocialAccountEditText);
		goRegisterSocialAccountTypeImage = (ImageView) registerInformationThirdView.findViewById(R.id.goRegisterSocialAccountType);
		registerInformationThirdLayout = (RelativeLayout) registerInformationThirdView.findViewById(R.id.registerInformationThirdLayout);
		registerSocialAccountTypeLayout = (RelativeLayout) registerInformationThirdView.findViewById(R.id.registerSocialAccountTypeLayout);
		registerSocialAccountLayout = (RelativeLayout) registerInformationThirdView.findViewById(R.id.registerSocialAccountLayout);
		registerSocialAccountText = (TextView) registerInformationThirdView.findViewById(R.id.registerSocialAccountText);
		// Must come after every lookup, because initView writes layout params on nearly all of
		// these widgets.
		init();
	}
	
	/**
	 * initView runs before initData, and instance is assigned only after initData has created
	 * handler. A static callback that finds instance therefore always finds handler set.
	 */
	private void init() {
		initView();
		initData();
		instance = this;
	}
	
	/**
	 * <p><b>函数名称：</b>initView
	 * <p><b>功能说明：</b>初始化布局
	 * <p><b>使用示例：</b>initView();<p>
	 */
	private void initView() {
		// Sizes are fractions of the width and height fields. On a 1080 by 1920 screen the title
		// bar is 1080 by 153 (0.08 × 1920 = 153.6, truncated) and the back area is 151 wide.
		titleLayout.getLayoutParams().width = width;
		titleLayout.getLayoutParams().height = (int) (0.08 * height);
		backLayout.getLayoutParams().width = (int) (width * 0.14);
		// All three pages share 0.8 of the screen width, 864 pixels at 1080.
		registerInformationFirstLayout.getLayoutParams().width = (int) (0.8 * width);
		registerInformationSecondLayout.getLayoutParams().width = registerInformationFirstLayout.getLayoutParams().width;
		registerInformationThirdLayout.getLayoutParams().width = registerInformationFirstLayout.getLayoutParams().width;
		// The photo is square, with its width copied from its height: 0.18 × 1920 gives 345 by
		// 345. Its top margin is 115.
		registerUserPhotoView.getLayoutParams().height = (int) (height * 0.18);
		registerUserPhotoView.getLayoutParams().width = registerUserPhotoView.getLayoutParams().height;
		((RelativeLayout.LayoutParams)registerUserPhotoView.getLayoutParams()).topMargin = (int) (height * 0.06);
		// Every form row reuses this height and top margin: 138 and 96 on a 1920-high screen.
		registerNickNameLayout.getLayoutParams().height = (int) (0.072 * height);
		((RelativeLayout.LayoutParams)registerNickNameLayout.getLayoutParams()).topMargin = (int) (0.05 * height);
		registerRealNameLayout.getLayoutParams().height = registerNickNameLayout.getLayoutParams().height;
		((RelativeLayout.LayoutParams)registerRealNameLayout.getLayoutParams()).topMargin = ((RelativeLayout.LayoutParams)registerNickNameLayout.getLayoutParams()).topMargin;
		registerSexLayout.getLayoutParams().height = registerRealNameLayout.getLayoutParams().height;
		((RelativeLayout.LayoutParams)registerSexLayout.getLayoutParams()).topMargin = ((RelativeLayout.LayoutParams)registerNickNameLayout.getLayoutParams()).topMargin;
		registerBirthdayLayout.getLayoutParams().height = registerNickNameLayout.getLayoutParams().height;
		((RelativeLayout.LayoutParams)registerBirthdayLayout.getLayoutParams()).topMargin = ((RelativeLayout.LayoutParams)registerUserPhotoView.getLayoutParams()).topMargin;
		registerDomicileLayout.getLayoutParams().height = registerNickNameLayout.getLayoutParams().height;
		((RelativeLayout.LayoutParams)registerDomicileLayout.getLayoutParams()).topMargin = ((RelativeLayout.LayoutParams)registerNickNameLayout.getLayoutParams()).topMargin;
		registerPhoneNumberLayout.getLayoutParams().height = registerNickNameLayout.getLayoutParams().height;
		((RelativeLayout.LayoutParams)registerPhoneNumberLayout.getLayoutParams()).topMargin = ((RelativeLayout.LayoutParams)registerNickNameLayout.getLayoutParams()).topMargin;
		registerEmailAddressLayout.getLayoutParams().height = registerNickNameLayout.getLayoutParams().height;
		((RelativeLayout.LayoutParams)registerEmailAddressLayout.getLayoutParams()).topMargin = ((RelativeLayout.LayoutParams)registerNickNameLayout.getLayoutParams()).topMargin;
		registerSocialAccountTypeLayout.getLayoutParams().height = registerRealNameLayout.getLayoutParams().height;
		((RelativeLayout.LayoutParams)registerSocialAccountTypeLayout.getLayoutParams()).topMargin = ((RelativeLayout.LayoutParams)registerUserPhotoView.getLayoutParams()).topMargin;
		registerSocialAccountLayout.getLayoutParams().height = registerRealNameLayout.getLayoutParams().height;
		((RelativeLayout.LayoutParams)registerSocialAccountLayout.getLayoutParams()).topMargin = ((RelativeLayout.LayoutParams)registerNickNameLayout.getLayoutParams()).topMargin;
		((RelativeLayout.LayoutParams)registerNicknameText.getLayoutParams()).leftMargin = (int) (0.04 * width);
		((RelativeLayout.LayoutParams)registerNicknameText.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)registerNicknameText.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)registerRealNameText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)registerNicknameText.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)registerRealNameText.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)registerNicknameText.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)registerSexText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)registerNicknameText.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)registerSexText.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)registerNicknameText.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)registerBirthdayText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)registerNicknameText.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)registerBirthdayText.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)registerNicknameText.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)registerDomicileText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)registerNicknameText.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)registerDomicileText.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)registerNicknameText.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)registerPhoneNumberText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)registerNicknameText.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)registerPhoneNumberText.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)registerNicknameText.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)registerEmailAddressText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)registerNicknameText.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)registerEmailAddressText.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)registerNicknameText.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)registerSocialAccountTypeText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)registerNicknameText.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)registerSocialAccountTypeText.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)registerNicknameText.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)registerSocialAccountText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)registerNicknameText.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)registerSocialAccountText.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)registerNicknameText.getLayoutParams()).leftMargin;
		// Row arrows are 0.03 by 0.05 of the width, 32 by 54 at 1080. The other arrows copy these
		// values.
		goRegisterSexImage.getLayoutParams().width = (int) (width * 0.03);
		goRegisterSexImage.getLayoutParams().height = (int) (width * 0.05);
		((RelativeLayout.LayoutParams)goRegisterSexImage.getLayoutParams()).rightMargin = (int) (width * 0.04);
		goRegisterBirthdayImage.getLayoutParams().width = goRegisterSexImage.getLayoutParams().width;
		goRegisterBirthdayImage.getLayoutParams().height = goRegisterBirthdayImage.getLayoutParams().height;
		((RelativeLayout.LayoutParams)goRegisterBirthdayImage.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)goRegisterSexImage.getLayoutParams()).rightMargin;
		goRegisterDomicileImage.getLayoutParams().width = goRegisterSexImage.getLayoutParams().width;
		goRegisterDomicileImage.getLayoutParams().height = goRegisterBirthdayImage.getLayoutParams().height;
		((RelativeLayout.LayoutParams)goRegisterDomicileImage.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)goRegisterSexImage.getLayoutParams()).rightMargin;
		goRegisterSocialAccountTypeImage.getLayoutParams().width = goRegisterSexImage.getLayoutParams().width;
		goRegisterSocialAccountTypeImage.getLayoutParams().height = goRegisterBirthdayImage.getLayoutParams().height;
		((RelativeLayout.LayoutParams)goRegisterSocialAccountTypeImage.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)goRegisterSexImage.getLayoutParams()).rightMargin;
		// All three page buttons share this size and top margin: 864 by 138 with a 153 top margin
		// on 1080 by 1920.
		goRegisterInformationSecondButton.getLayoutParams().width = (int) (0.8 * width);
		goRegisterInformationSecondButton.getLayoutParams().height = (int) (0.072 * height);
		((RelativeLayout.LayoutParams)goRegisterInformationSecondButton.getLayoutParams()).topMargin = (int) (height * 0.08);
		goRegisterInformationThirdButton.getLayoutParams().width = goRegisterInformationSecondButton.getLayoutParams().width;
		goRegisterInformationThirdButton.getLayoutParams().height = goRegisterInformationSecondButton.getLayoutParams().height;
		((RelativeLayout.LayoutParams)goRegisterInformationThirdButton.getLayoutParams()).topMargin = ((RelativeLayout.LayoutParams)goRegisterInformationSecondButton.getLayoutParams()).topMargin;
		completeButton.getLayoutParams().width = goRegisterInformationSecondButton.getLayoutParams().width;
		completeButton.getLayoutParams().height = goRegisterInformationSecondButton.getLayoutParams().height;
		((RelativeLayout.LayoutParams)completeButton.getLayoutParams()).topMargin = ((RelativeLayout.LayoutParams)goRegisterInformationSecondButton.getLayoutParams()).topMargin;
		// Runs after the arrow widths above, so the birthday and domicile arrows end up 34 wide at
		// 1080 instead of 32.
		goRegisterBirthdayImage.getLayoutParams().width = (int) (width * 0.032);
		goRegisterDomicileImage.getLayoutParams().width = goRegisterBirthdayImage.getLayoutParams().width;
		// Labels are set half a point larger than the value and input text beside them.
		titleView.setTextSize(Constant.titleSize);
		registerNicknameText.setTextSize(18.5f);
		registerNicknameEditText.setTextSize(18.0f);
		registerRealNameText.setTextSize(18.5f);
		registerRealNameEditText.setTextSize(18.0f);
		registerSexText.setTextSize(18.5f);
		registerSexView.setTextSize(18.0f);
		registerBirthdayText.setTextSize(18.5f);
		registerBirthdayView.setTextSize(18.0f);
		registerDomicileText.setTextSize(18.5f);
		registerDomicileView.setTextSize(18.0f);
		registerPhoneNumberText.setTextSize(18.5f);
		registerPhoneNumberEditText.setTextSize(18.0f);
		registerEmailAddressText.setTextSize(18.5f);
		registerEmailAddressEditText.setTextSize(18.0f);
		registerSocialAccountTypeText.setTextSize(18.5f);
		registerSocialAccountTypeView.setTextSize(18.0f);
		registerSocialAccountText.setTextSize(18.5f);
		registerSocialAccountEditText.setTextSize(18.0f);
		goRegisterInformationSecondButton.setTextSize(Constant.largeButtonTextSize);
		goRegisterInformationThirdButton.setTextSize(Constant.largeButtonTextSize);
		completeButton.setTextSize(Constant.largeButtonTextSize);
	}
	
	/**
	 * <p><b>函数名称：</b>initData
	 * <p><b>功能说明：</b>初始化数据
	 * <p><b>使用示例：</b>initData();<p>
	 */
	private void initData() {
		// The back area is hidden, so back navigation goes through onBackPressed only.
		titleView.setText(R.string.register_information);
		backLayout.setVisibility(View.GONE);
		// UserId defaults to 0 when the extra is absent. Nickname and PhotoUrl may be null, which
		// the notEmpty checks below allow for.
		userId = getIntent().getIntExtra("UserId", 0);
		nickname = getIntent().getStringExtra("Nickname");
		photoUrl = getIntent().getStringExtra("PhotoUrl");
		// Every position starts at 0, so the first opening of each picker highlights adapter
		// position 0.
		currentPage = 0;
		registerInformationType = 0;
		createMethodId = 0;
		sexPosition = 0;
		yearPosition = 0;
		monthPosition = 0;
		dayPosition = 0;
		domicilePosition = 0;
		socialAccountTypeId = 0;
		chooseYearPosition = 0;
		chooseMonthPosition = 0;
		chooseDayPosition = 0;
		// Touches outside cannot close the progress dialog, so it stays up until handleMessage
		// dismisses it.
		progressDialog.setCanceledOnTouchOutside(false);
		listDialog = new PriviDorListDialog(this, this, width, height);
		user = new PriviDorUser();
		sexList = new ArrayList<Information>();
		yearList = new ArrayList<Information>();
		monthList = new ArrayList<Information>();
		dayList = new ArrayList<Information>();
		domicileList = new ArrayList<Information>();
		socialAccountTypeList = new ArrayList<Information>();
		sexChoose = Constant.Sex;
		// Year entries come from DateFunction.getYear(). initDayList later treats position p as
		// the year getYearNumber() - p.
		yearChoose = DateFunction.getInstance().getYear();
		monthChoose = DateFunction.getInstance().getMonthInThisYear();
		// Defaults are the first entries. dayChoose is computed here from the year and month text,
		// then recomputed at the initDayList call from the position fields.
		year = yearChoose[0];
		month = monthChoose[0];
		dayChoose = DateFunction.getInstance().getDay(CommonFunction.convertStringToInteger(year), CommonFunction.convertStringToInteger(month));
		day = dayChoose[0];
		domicileChoose = Constant.Domicile;
		socialAccountTypeChoose = Constant.SocialAccountType;
		// The lists must be filled before the adapters below are built on them. The month list is
		// built before the day list because initMonthList resets month and initDayList reads
		// chooseMonthPosition.
		initSexList();
		initYearList();
		initMonthList();
		initDayList();
		initDomicileList();
		initSocialAccountTypeList();
		sexAdapter = new InformationAdapter(this, R.layout.row_information, sexList, width, height);
		yearAdapter = new InformationAdapter(this, R.layout.row_information, yearList, width, height);
		monthAdapter = new InformationAdapter(this, R.layout.row_information, monthList, width, height);
		dayAdapter = new InformationAdapter(this, R.layout.row_information, dayList, width, height);
		domicileAdapter = new InformationAdapter(this, R.layout.row_information, domicileList, width, height);
		socialAccountTypeAdapter = new InformationAdapter(this, R.layout.row_information, socialAccountTypeList, width, height);
		// A nickname passed in the intent prefills the field but is still validated in
		// goRegisterInformationSecond.
		if (CommonFunction.notEmpty(nickname)) {
			registerNicknameEditText.setText(nickname);
		}
		// The user goes onto application now with only its id and photo URL, before any profile
		// fields are set.
		user.setUserId(userId);
		user.setPhotoUrl(photoUrl);
		application.setUser(user);
		// For channel 0 the login account is shown as the phone number, greyed and disabled, so
		// the submitted phone number is that account.
		switch (application.getBaseInformation().getChannelId()) {
		case 0:
			registerPhoneNumberEditText.setText(application.getBaseInformation().getAccount());
			registerPhoneNumberEditText.setTextColor(CommonFunction.getColorByResourceId(R.color.normal_gray));
			registerPhoneNumberEditText.setEnabled(false);
			break;
		default:
			break;
		}
		// The remote photo is requested under the key registerUserPhoto. The handler's
		// updateRegisterPhoto case reads the bitmap back with the same key, so the two strings
		// must stay equal.
		if (CommonFunction.notEmpty(photoUrl)) {
			ImageFunction.getWebImage(photoUrl, application.getUser_2().getLocalPhotoUrl(), "registerUserPhoto", 1);
		}
		// The default photo is assigned after the download request, so the header shows it until
		// the updateRegisterPhoto message swaps in the cached bitmap.
		userPhoto = ImageFunction.getDefaultUserPhoto();
		showRegisterUserPhoto();
		registerInformationViewList = new ArrayList<View>();
		registerInformationViewList.add(registerInformationFirstView);
		registerInformationViewList.add(registerInformationSecondView);
		registerInformationViewList.add(registerInformationThirdView);
		registerInformationPagerAdapter = new PriviDorPagerAdapter(registerInformationViewList);
		registerInformationViewPager.setAdapter(registerInformationPagerAdapter);
		registerInformationViewPager.stopScroll();
		// Keeps currentPage in step with whichever page is showing, including changes made by
		// setCurrentItem.
		registerInformationViewPager.setOnPageChangeListener(new PriviDorOnPageChangeListener() {
			
			@Override
			public void onPageSelected(int index) {
				currentPage = index;
			}
		});
		// Every message dismisses the progress dialog first, including the photo update, which may
		// close a dialog that a submission opened.
		handler = new PriviDorHandler(this) {

			@Override
			public void handleMessage(Message msg) {
				progressDialog.dismiss();
				switch (msg.what) {
				case updateRegisterPhoto:
					// Reloads the bitmap cached under registerUserPhoto. showRegisterUserPhoto
					// leaves the old image if that returns null.
					userPhoto = ImageFunction.getBitmap("registerUserPhoto");
					showRegisterUserPhoto();
					break;
				case registerInformationFinish:
					// A successful submission goes straight on to the main screen through
					// registerFinish.
					registerFinish();
					break;
				case registerInformationFail:
					// Failure only shows a notice. The form keeps its values, so tapping complete
					// again resubmits them.
					dialog.showText("通知", "网络不稳定，请再试一次", DialogState.dialog_notice, DialogLevel.dialog_common, false);
					break;
				default:
					break;
				}
			}
		
		};
	}
	
	@Override
	public void onBackPressed() {
		switch (currentPage) {
		case registerInformationFirst:
			dialog.showText("请问您要放弃完善资料吗？", "", DialogState.dialog_quit, DialogLevel.dialog_common);
			break;
		case registerInformationSecond:
			registerInformationViewPager.setCurrentItem(registerInformationFirst);
			break;
		case registerInformationThird:
			registerInformationViewPager.setCurrentItem(registerInformationSecond);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void finish() {
		CommonFunction.hideSoftInputFromWindow(registerNicknameEditText);
		super.finish();
	}
	
	@Override
	protected void onDestroy() {
		instance = null;
		if (listDialog.isShowing()) {
			listDialog.dismiss();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		if (resultCode == RESULT_OK) {
			// Local file path the cropped photo is written to, and the same path the upload reads
			// from.
			String userLocalPhotoUrl = application.getUser_2().getLocalPhotoUrl();
			Uri resultUri = result.getData();
			switch (requestCode) {
			case request_code_get_picture:
				cropPicture(resultUri);
				break;
			case request_code_crop_picture:
				// A failed decode leaves the previous photo shown and skips both the save and the
				// upload.
				userPhoto = CommonFunction.decodeUriToBitmap(resultUri);
				if (userPhoto != null) {
					showRegisterUserPhoto();
					ImageFunction.saveImageToSdcard(userLocalPhotoUrl, userPhoto, true);
					// The activity is the upload callback. uploadFileSuccess then records the
					// photo URL.
					CommonFunction.uploadOSSFile(application.getUser_2().getUploadPhotoServerUrl(), userLocalPhotoUrl, this);
				}
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void ok() {
		switch (Constant.currentDialogType) {
		case DialogType.NormalDialog:
			switch (Constant.normalDialogState) {
			case DialogState.dialog_quit:
				returnLogin();
				break;
			default:
				break;
			}
			break;
		case DialogType.ListDialog:
			switch (Constant.listDialogState) {
			case 5:
				switch (registerInformationType) {
				case registerSex:
					sexPosition = sexAdapter.getSelectPosition();
					// A negative selection leaves the previous sex text in place. sexPosition
					// still takes the negative value, and registerInformationCheck later resets it
					// to 0.
					if (sexPosition >= 0) {
						registerSexView.setText(sexChoose[sexPosition]);
					}
					break;
				case registerBirthday:
					yearPosition = yearAdapter.getSelectPosition();
					monthPosition = monthAdapter.getSelectPosition();
					dayPosition = dayAdapter.getSelectPosition();
					// Adapter positions index the choose arrays directly. Entries 1990, 05 and 12
					// would give the birthday text 1990-05-12.
					year = yearChoose[yearPosition];
					month = monthChoose[monthPosition];
					day = dayChoose[dayPosition];
					birthday = new StringBuilder(String.valueOf(year)).append("-").append(month).append("-").append(day).toString();
					registerBirthdayView.setText(birthday);
					break;
				case registerDomicile:
					domicilePosition = domicileAdapter.getSelectPosition();
					// The domicile is stored on user as soon as it is confirmed, and again at
					// submission.
					user.setDomicile(domicilePosition);
					domicile = domicileChoose[domicilePosition];
					registerDomicileView.setText(domicile);
					break;
				case registerSocialAccountType:
					// The raw adapter position becomes the submitted type id.
					socialAccountTypeId = socialAccountTypeAdapter.getSelectPosition();
					registerSocialAccountTypeView.setText(socialAccountTypeChoose[socialAccountTypeId]);
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Returns null before init() finishes and after onDestroy.
	 */
	public static RegisterInformationActivity getInstance() {
		return instance;
	}

	/**
	 * <p><b>函数名称：</b>selectLocalImage
	 * <p><b>功能说明：</b>选择本地图片
	 * <p><b>使用示例：</b>selectLocalImage(view);<p>
	 * @param view
	 */
	public void selectLocalImage(View view) {
		// Click handler for the photo. The picked image returns to onActivityResult under
		// request_code_get_picture, which starts the crop.
		startActivityForResult(CommonFunction.getPictureIntent(), request_code_get_picture);
	}
	
	/**
	 * <p><b>函数名称：</b>cropPicture
	 * <p><b>功能说明：</b>裁剪图片
	 * <p><b>使用示例：</b>cropPicture(uri);<p>
	 * @param uri Uri
	 */
	public void cropPicture(Uri uri) {
		// The crop result returns to onActivityResult under request_code_crop_picture.
		startActivityForResult(CommonFunction.getCropIntent(uri), request_code_crop_picture);
	}
	
	/**
	 * <p><b>函数名称：</b>showRegisterUserPhoto
	 * <p><b>功能说明：</b>显示注册用户头像
	 * <p><b>使用示例：</b>showRegisterUserPhoto();<p>
	 */
	private void showRegisterUserPhoto() {
		// With a null bitmap the view keeps whatever it showed before.
		if (userPhoto != null) {
			registerUserPhotoView.setImageBitmap(ImageFunction.toRoundBitmap(userPhoto));
		}
	}
	
	/**
	 * <p><b>函数名称：</b>goRegisterInformationSecond
	 * <p><b>功能说明：</b>注册信息第1步跳转到第2步
	 * <p><b>使用示例：</b>goRegisterInformationSecond(view);<p>
	 * @param view
	 */
	public void goRegisterInformationSecond(View view) {
		// Stores the validated nickname in the field that registerInformationCheck submits. The
		// field is not read again on later pages, so editing it afterwards only counts if this
		// button is tapped again.
		nickname = getNickName();
		if (nickname.length() == 0) {
			dialog.showText("提示", "昵称不得为空", DialogState.dialog_notice, DialogLevel.dialog_common);
		} else if (!CheckFunction.isNickNameLegal(nickname)) {
			dialog.showText("提示", "昵称只能用由数字，大小写字母和中文组成，你输入了特殊字符", DialogState.dialog_notice, DialogLevel.dialog_common, false);
		} else {
			registerInformationViewPager.setCurrentItem(registerInformationSecond);
		}
	}

	/**
	 * <p><b>函数名称：</b>goRegisterInformationThird
	 * <p><b>功能说明：</b>注册信息第2步跳转到第3步
	 * <p><b>使用示例：</b>goRegisterInformationThird(view);<p>
	 * @param view
	 */
	public void goRegisterInformationThird(View view) {
		// Page two has no checks, because every field on it is optional.
		registerInformationViewPager.setCurrentItem(registerInformationThird);
	}
	
	/**
	 * <p><b>函数名称：</b>showSexList
	 * <p><b>功能说明：</b>显示性别列表
	 * <p><b>使用示例：</b>showSexList(view);<p>
	 * @param view
	 */
	public void showSexList(View view) {
		// The type is set before the dialog opens so that ok() applies the selection to sex. The
		// last confirmed position preselects the row.
		registerInformationType = registerSex;
		listDialog.showList(sexAdapter, "性别", 5, sexPosition);
	}
	
	/**
	 * <p><b>函数名称：</b>showBirthdayList
	 * <p><b>功能说明：</b>显示生日列表
	 * <p><b>使用示例：</b>showBirthdayList(view);<p>
	 * @param view
	 */
	public void showBirthdayList(View view) {
		// One dialog shows three columns. Changes in the year and month columns arrive through
		// firstChoose and secondChoose, and the final values through ok().
		registerInformationType = registerBirthday;
		listDialog.showList(yearAdapter, monthAdapter, dayAdapter, "生日", 5, yearPosition, monthPosition, dayPosition);
	}
	
	/**
	 * <p><b>函数名称：</b>showDomicileList
	 * <p><b>功能说明：</b>显示居住地列表
	 * <p><b>使用示例：</b>showDomicileList(view);<p>
	 * @param view
	 */
	public void showDomicileList(View view) {
		registerInformationType = registerDomicile;
		listDialog.showList(domicileAdapter, "居住地", 5, domicilePosition);
	}
	
	/**
	 * <p><b>函数名称：</b>showSocialAccountTypeList
	 * <p><b>功能说明：</b>显示社交账号类型列表
	 * <p><b>使用示例：</b>showSocialAccountTypeList(view);<p>
	 * @param view
	 */
	public void showSocialAccountTypeList(View view) {
		registerInformationType = registerSocialAccountType;
		listDialog.showList(socialAccountTypeAdapter, "社交账号", 5, socialAccountTypeId);
	}
	
	/**
	 * <p><b>函数名称：</b>registerInformationCheck
	 * <p><b>功能说明：</b>注册信息检查
	 * <p><b>使用示例：</b>registerInformationCheck(view);<p>
	 * @param view
	 */
	public void registerInformationCheck(View view) {
		// Blank or whitespace-only entries are replaced with a fixed placeholder string. Non-blank
		// entries are sent untrimmed.
		realName = getRealName();
		realName = realName.trim().length() == 0 ? "保密" : realName;
		emailAddress = getEmailAddress();
		emailAddress = emailAddress.trim().length() == 0 ? "保密" : emailAddress;
		phoneNumber = getPhoneNumber();
		phoneNumber = phoneNumber.trim().length() == 0 ? "保密" : phoneNumber;
		socialAccount = getSocialAccount();
		socialAccount = socialAccount.trim().length() == 0 ? "保密" : socialAccount;
		// A negative position left by ok() is reset to 0 before submission.
		if (sexPosition < 0) {
			sexPosition = 0;
		}
		user.setUserId(userId);
		user.setNick(nickname);
		user.setNickName(nickname);
		user.setPhoneNumber(phoneNumber);
		user.setRealName(realName);
		// The sent sex value is the position minus one: position 0 sends -1 and position 2 sends
		// 1.
		user.setSex(sexPosition - 1);
		// Null when the birthday picker was never confirmed.
		user.setBirthday(birthday);
		user.setDomicile(domicilePosition);
		user.setEmailAddress(emailAddress);
		user.setCreateMethodId(createMethodId);
		user.setSocialAccount(socialAccount);
		user.setSocialAccountTypeId(socialAccountTypeId);
		user.setVoiceIntroduceUrl("");
		// Replaces a null or empty photo URL with the empty string, so the submission always
		// carries a string.
		if (CommonFunction.isEmpty(user.getPhotoUrl())) {
			user.setPhotoUrl("");
		}
		registerInformation();
	}
	
	/**
	 * <p><b>函数名称：</b>registerInformation
	 * <p><b>功能说明：</b>注册信息
	 * <p><b>使用示例：</b>registerInformation();<p>
	 */
	private void registerInformation() {
		// The progress dialog stays up until handleMessage dismisses it, after
		// registerInformationFinish or registerInformationFail posts a result.
		progressDialog.setMessage("正在提交用户数据...");
		progressDialog.show();
		user.registerInformation();
	}
	
	/**
	 * <p><b>函数名称：</b>getNickName
	 * <p><b>功能说明：</b>获取昵称
	 * <p><b>使用示例：</b>String nickName = getNickName();<p>
	 * @return String
	 */
	private String getNickName() {
		// Each getter returns the raw field text. Blank handling is left to the callers.
		return registerNicknameEditText.getText().toString();
	}
	
	/**
	 * <p><b>函数名称：</b>getRealName
	 * <p><b>功能说明：</b>获取真实姓名
	 * <p><b>使用示例：</b>String realName = getRealName();<p>
	 * @return String
	 */
	private String getRealName() {
		return registerRealNameEditText.getText().toString();
	}
	
	/**
	 * <p><b>函数名称：</b>getPhoneNumber
	 * <p><b>功能说明：</b>获取手机号码
	 * <p><b>使用示例：</b>String phoneNumber = getPhoneNumber();<p>
	 * @return String
	 */
	private String getPhoneNumber() {
		return registerPhoneNumberEditText.getText().toString();
	}
	
	/**
	 * <p><b>函数名称：</b>getEmailAddress
	 * <p><b>功能说明：</b>获取邮箱地址
	 * <p><b>使用示例：</b>String emailAddress = getEmailAddress();<p>
	 * @return String
	 */
	private String getEmailAddress() {
		return registerEmailAddressEditText.getText().toString();
	}
	
	/**
	 * <p><b>函数名称：</b>getSocialAccount
	 * <p><b>功能说明：</b>获取社交帐号
	 * <p><b>使用示例：</b>String socialAccount = getSocialAccount();<p>
	 * @return String
	 */
	private String getSocialAccount() {
		return registerSocialAccountEditText.getText().toString();
	}
	
	/**
	 * <p><b>函数名称：</b>returnLogin
	 * <p><b>功能说明：</b>返回登录页面
	 * <p><b>使用示例：</b>returnLogin();<p>
	 */
	private void returnLogin() {
		// A user with an id still completes the login path through registerFinish. finish() runs
		// in both cases.
		if (userId > 0) {
			registerFinish();
		}
		finish();
	}
	
	private void registerFinish() {
		// Adds the chat password from the login response, pushes the profile and config, and
		// republishes user on application before the chat server registration.
		user.setUserId(userId);
		user.setChatPassword(application.getLoginResponseInformation().getChatPassword());
		user.updateUserInformation();
		user.updateUserConfig();
		application.setUser(user);
		ThirdServiceFunction.registerInChatServer();
		if (userPhoto != null) {
			// The photo moves from the temporary registerUserPhoto cache key to UserPhoto, so
			// later screens read it under the second key.
			ImageFunction.cacheBitmap("UserPhoto", userPhoto);
			ImageFunction.removeBitmap("registerUserPhoto");
		}
		Constant.register = true;
		// Opens the main screen, closes this one, and then calls LoginActivity.quit().
		startActivity(new Intent(this, MainActivity.class));
		finish();
		LoginActivity.quit();
	}
	
	/**
	 * <p><b>函数名称：</b>registerInformationFinished
	 * <p><b>功能说明：</b>注册信息结束
	 * <p><b>使用示例：</b>registerInformationFinished();<p>
	 */
	private void registerInformationFinished() {
		// Posts the success code so handleMessage runs registerFinish through the handler rather
		// than on the caller's stack.
		Message.obtain(handler, registerInformationFinish).sendToTarget();
	}
	
	/**
	 * <p><b>函数名称：</b>registerInformationFinish
	 * <p><b>功能说明：</b>注册信息结束
	 * <p><b>使用示例：</b>registerInformationFinish();<p>
	 */
	public static void registerInformationFinish() {
		// Does nothing when isActivityEnable rejects instance, for example once onDestroy has
		// cleared it.
		if (CommonFunction.isActivityEnable(instance)) {
			instance.registerInformationFinished();
		}
	}
	
	/**
	 * <p><b>函数名称：</b>registerInformationFailed
	 * <p><b>功能说明：</b>注册信息失败
	 * <p><b>使用示例：</b>registerInformationFailed();<p>
	 */
	private void registerInformationFailed() {
		// Posts the failure code, which shows the retry notice in handleMessage.
		Message.obtain(handler, registerInformationFail).sendToTarget();
	}
	
	/**
	 * <p><b>函数名称：</b>registerInformationFail
	 * <p><b>功能说明：</b>注册信息失败
	 * <p><b>使用示例：</b>registerInformationFail();<p>
	 */
	public static void registerInformationFail() {
		// Same guard as registerInformationFinish. Without a live screen the failure is dropped.
		if (CommonFunction.isActivityEnable(instance)) {
			instance.registerInformationFailed();
		}
	}
	
	/**
	 * <p><b>函数名称：</b>initSexList
	 * <p><b>功能说明：</b>初始化性别列表
	 * <p><b>使用示例：</b>initSexList();<p>
	 */
	private void initSexList() {
		// Clears the list first, so a rebuild never stacks rows. The blank rows go at both ends:
		// for a two-entry sexChoose the list is blank, entry 0, entry 1, blank.
		sexList.clear();
		Information information = new Information();
		information.value = "";
		sexList.add(information);
		for (int i = 0; i < sexChoose.length; i++) {
			Information info = new Information();
			info.value = sexChoose[i];
			sexList.add(info);
		}
		Information sex = new Information();
		sex.value = "";
		sexList.add(sex);
	}
	
	/**
	 * <p><b>函数名称：</b>initYearList
	 * <p><b>功能说明：</b>初始化年份列表
	 * <p><b>使用示例：</b>initYearList();<p>
	 */
	private void initYearList() {
		// The year list is built once in initData. Only the month and day lists are rebuilt while
		// the dialog is open.
		yearList.clear();
		Information information = new Information();
		information.value = "";
		yearList.add(information);
		for (int i = 0; i < yearChoose.length; i++) {
			Information info = new Information();
			info.value = yearChoose[i];
			yearList.add(info);
		}
		Information year = new Information();
		year.value = "";
		yearList.add(year);
	}
	
	/**
	 * <p><b>函数名称：</b>initMonthList
	 * <p><b>功能说明：</b>初始化月列表
	 * <p><b>使用示例：</b>initMonthList();<p>
	 */
	public void initMonthList() {
		monthList.clear();
		// Position 0 is the current year and uses getMonthInThisYear. Any other year uses the full
		// month set from getMonth. month is reset to the first entry either way.
		if (chooseYearPosition == 0) {
			monthChoose = DateFunction.getInstance().getMonthInThisYear();
		} else {
			monthChoose = DateFunction.getInstance().getMonth();
		}
		month = monthChoose[0];
		Information information = new Information();
		information.value = "";
		monthList.add(information);
		for (int i = 0; i < monthChoose.length; i++) {
			Information info = new Information();
			info.value = monthChoose[i];
			monthList.add(info);
		}
		Information month = new Information();
		month.value = "";
		monthList.add(month);
	}
	
	/**
	 * <p><b>函数名称：</b>initDayList
	 * <p><b>功能说明：</b>初始化天列表
	 * <p><b>使用示例：</b>initDayList();<p>
	 */
	private void initDayList() {
		dayList.clear();
		// Year position p and month position m map to year getYearNumber() - p and month m + 1.
		// With year number Y, positions 2 and 1 ask for the days of month 2 of year Y - 2.
		dayChoose = DateFunction.getInstance().getDay(DateFunction.getInstance().getYearNumber() - chooseYearPosition, chooseMonthPosition + 1);
		Information information = new Information();
		information.value = "";
		dayList.add(information);
		for (int i = 0; i < dayChoose.length; i++) {
			Information info = new Information();
			info.value = dayChoose[i];
			dayList.add(info);
		}
		Information day = new Information();
		day.value = "";
		dayList.add(day);
	}
	
	/**
	 * <p><b>函数名称：</b>initDomicileList
	 * <p><b>功能说明：</b>初始化居住地列表
	 * <p><b>使用示例：</b>initDomicileList();<p>
	 */
	private void initDomicileList() {
		// Built once in initData from Constant.Domicile.
		domicileList.clear();
		Information information = new Information();
		information.value = "";
		domicileList.add(information);
		for (int i = 0; i < domicileChoose.length; i++) {
			Information info = new Information();
			info.value = domicileChoose[i];
			domicileList.add(info);
		}
		Information domicile = new Information();
		domicile.value = "";
		domicileList.add(domicile);
	}
	
	/**
	 * <p><b>函数名称：</b>initSocialAccountTypeList
	 * <p><b>功能说明：</b>初始化社交账号类型列表
	 * <p><b>使用示例：</b>initSocialAccountTypeList();<p>
	 */
	private void initSocialAccountTypeList() {
		// Built once in initData from Constant.SocialAccountType.
		socialAccountTypeList.clear();
		Information information = new Information();
		information.value = "";
		socialAccountTypeList.add(information);
		for (int i = 0; i < socialAccountTypeChoose.length; i++) {
			Information info = new Information();
			info.value = socialAccountTypeChoose[i];
			socialAccountTypeList.add(info);
		}
		Information domicile = new Information();
		domicile.value = "";
		socialAccountTypeList.add(domicile);
	}

	/**
	 * <p><b>函数名称：</b>updatedRegisterPhoto
	 * <p><b>功能说明：</b>更新注册用户头像
	 * <p><b>使用示例：</b>updatedRegisterPhoto();<p>
	 */
	private void updatedRegisterPhoto() {
		// Posts the photo-update code so the cached bitmap is reloaded inside handleMessage.
		Message.obtain(handler, updateRegisterPhoto).sendToTarget();
	}
	
	/**
	 * <p><b>函数名称：</b>updateRegisterPhoto
	 * <p><b>功能说明：</b>更新注册用户头像
	 * <p><b>使用示例：</b>updateRegisterPhoto();<p>
	 */
	public static void updateRegisterPhoto() {
		// Guarded like the other static entry points, so a photo arriving after the screen is gone
		// is ignored.
		if (CommonFunction.isActivityEnable(instance)) {
			instance.updatedRegisterPhoto();
		}
	}
	
	@Override
	public void firstChoose(int firstPosition) {
		switch (registerInformationType) {
		case registerBirthday:
			chooseYearPosition = firstPosition;
			chooseMonthPosition = monthAdapter.getSelectPosition();
			chooseDayPosition = dayAdapter.getSelectPosition();
			initMonthList();
			// If the new month array has 4 entries and the old position was 10, the position
			// becomes 3. The clamp runs before initDayList, because that call reads
			// chooseMonthPosition.
			if (chooseMonthPosition >= monthChoose.length) {
				chooseMonthPosition = monthChoose.length - 1;
			}
			initDayList();
			// Clamps the day the same way, so for example a position past the end of a shorter
			// month becomes that month's last entry.
			if (chooseDayPosition >= dayChoose.length) {
				chooseDayPosition = dayChoose.length - 1;
			}
			monthAdapter.setSelelctPosition(chooseMonthPosition);
			dayAdapter.setSelelctPosition(chooseDayPosition);
			monthAdapter.notifyDataSetChanged();
			dayAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void secondChoose(int secondPosition) {
		switch (registerInformationType) {
		case registerBirthday:
			chooseMonthPosition = secondPosition;
			chooseDayPosition = dayAdapter.getSelectPosition();
			initDayList();
			if (chooseDayPosition >= dayChoose.length) {
				chooseDayPosition = dayChoose.length - 1;
			}
			dayAdapter.setSelelctPosition(chooseDayPosition);
			dayAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void back(View view) {
		onBackPressed();
	}
	
	@Override
	public void switchOperateFrameState(View v) {
		
	}

	@Override
	public void uploadFileSuccess() {
		application.getUser_2().setPhotoUrl(CommonFunction.getUserPhotoUrlFromOSS());
	}

	@Override
	public void uploadFileFail() {
		
	}
	
}
