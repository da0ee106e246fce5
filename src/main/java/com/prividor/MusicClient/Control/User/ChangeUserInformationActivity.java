/*
 * Shows the signed-in user's profile on a screen whose rows are all sized from the screen width
 * and height, and lets each field be edited. Free-text fields open the inherited edit dialog. Sex,
 * birthday, domicile and social account type open a list dialog that is fed by InformationAdapter
 * lists. Every click handler first records which field is being edited in changeInformationType,
 * and ok(), firstChoose() and secondChoose() branch on that value when a dialog reports back. Each
 * confirmed change updates the local user object, the shown text and the application's user
 * through changeInformation with a field key. A new photo runs through picker, crop, local save,
 * cache and upload, and other code can ask a live instance to redraw the photo through the static
 * updateUserPhoto.
 */
package com.prividor.MusicClient.Control.User;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.Control.Information.Information;
import com.prividor.MusicClient.Control.Information.InformationAdapter;
import com.prividor.MusicClient.Model.PriviDorUser;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.Dialog.PriviDorListDialog;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.DateFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.ImageFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.UpdateFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.ListDialogOperateInterface;
import com.prividor.MusicClient.Tool.PriviDorInterface.UploadFileInterface;
import com.prividor.MusicClient.Tool.Data.DialogState;
import com.prividor.MusicClient.Tool.Data.ActivityId;

import java.util.ArrayList;

/**
 * The activity serves as the callback for two helpers: the list dialog is built with it, and
 * uploadOSSFile is handed it so that uploadFileSuccess and uploadFileFail come back here.
 */
public class ChangeUserInformationActivity extends PriviDorAdvanceActivity implements ListDialogOperateInterface,UploadFileInterface{
	private TextView titleView,userPhotoText,accountView,accountText,nickNameText,nicknameView,
	realnameView,realNameText,sexText,sexView,birthdayText,birthdayView,domicileText,
	domicileView,phoneNumberText,phoneNumberView,emailAddressText,emailAddressView,
	socialAccountTypeText,socialAccountTypeView,socialAccountText,socialAccountView,
	secretInformationText,secretInformationHintText;
	private RelativeLayout titleLayout,backLayout,userInformationLayout,userConfigLayout,
	userPhotoLayout,accountLayout,nicknameLayout,realnameLayout,sexLayout,birthdayLayout,
	domicileLayout,phoneNumberLayout,emailAddressLayout,socialAccountTypeLayout,socialAccountLayout,secretLayout;
	private ImageView backImage,userPhotoView,changeNicknameImage,changeRealNameImage,
	changeSexImage,changeBirthdayImage,changeDomicileImage,changePhoneNumberImage,
	changeEmailAddressImage,changeSocialAccountTypeImage,changeSocialAccountImage;
	private View paddingView;
	/**
	 * Read once from application.getUser_2() in initData. ok() writes every change twice, once
	 * through this object's setters and once through changeInformation on a fresh getUser_2()
	 * call.
	 */
	private PriviDorUser user;
	private PriviDorHandler handler;
	private PriviDorListDialog listDialog;
	/**
	 * changeInformationType holds one of the change codes below and is set when a field's dialog
	 * is opened. It starts at 0, which no case in ok() handles. The plain ...Position fields are
	 * committed indexes into the matching choice arrays and are used as the dialog's initial
	 * selection. The choose...Position fields follow the birthday wheels while that dialog is open
	 * and decide which month and day arrays get built.
	 */
	private int changeInformationType,sexPosition,yearPosition,monthPosition,dayPosition,
	domicilePosition,socialAccountTypeId,chooseYearPosition,chooseMonthPosition,chooseDayPosition;
	private Bitmap userPhoto;
	private String[] sexChoose,yearChoose,monthChoose,dayChoose,domicileChoose,socialAccountTypeChoose;
	/**
	 * The last committed birthday parts. They start at the first entry of each array and change
	 * only when a birthday is confirmed.
	 */
	private String year,month,day;
	/**
	 * Each list holds the entries of the matching choice array with one blank entry added before
	 * and after, so n choices give n+2 rows.
	 */
	private ArrayList<Information> sexList,yearList,monthList,dayList,domicileList,socialAccountTypeList; 
	private InformationAdapter sexAdapter,yearAdapter,monthAdapter,dayAdapter,domicileAdapter,socialAccountTypeAdapter;
	/**
	 * Set in init() and read by getInstance and updateUserPhoto. updateUserPhoto also checks
	 * isFinishing before using it.
	 */
	private static ChangeUserInformationActivity instance;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult: 0 is the
	 * photo picker, 1 the crop step, 2 the background picker.
	 */
	private final int request_code_get_picture=0;
	private final int request_code_crop_picture=1;
	private final int request_code_get_user_background=2;
	/**
	 * Message code read only by the handler. It lives apart from the change codes that follow,
	 * even though it shares the value 0 with nothing those codes use.
	 */
	private final int updateUserPhoto=0;
	/**
	 * Field codes stored in changeInformationType, each matching one case in ok().
	 */
	private final int changeNickname=1;
	private final int changeRealName=2;
	private final int changeSex=3;
	private final int changeBirthday=4;
	private final int changeDomicile=5;
	private final int changePhoneNumber=6;
	private final int changeEmailAddress=7;
	private final int changeSocialAccountType=8;
	private final int changeSocialAccount=9;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Every view is looked up before init(), since initView sizes them and initData fills
		// them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_information);
		titleView=(TextView)findViewById(R.id.titleView);
		userPhotoText=(TextView)findViewById(R.id.userPhotoText);
		accountView=(TextView)findViewById(R.id.accountView);
		accountText=(TextView)findViewById(R.id.accountText);
		nickNameText=(TextView)findViewById(R.id.nicknameText);
		nicknameView=(TextView)findViewById(R.id.nicknameView);
		realNameText=(TextView)findViewById(R.id.realNameText);
		realnameView=(TextView)findViewById(R.id.realNameView);
		sexText=(TextView)findViewById(R.id.sexText);
		sexView=(TextView)findViewById(R.id.sexView);
		birthdayText=(TextView)findViewById(R.id.birthdayText);
		birthdayView=(TextView)findViewById(R.id.birthdayView);
		domicileText=(TextView)findViewById(R.id.domicileText);
		domicileView=(TextView)findViewById(R.id.domicileView);
		phoneNumberText=(TextView)findViewById(R.id.phoneNumberText);
		phoneNumberView=(TextView)findViewById(R.id.phoneNumberView);
		emailAddressText=(TextView)findViewById(R.id.emailAddressText);
		emailAddressView=(TextView)findViewById(R.id.emailAddressView);
		socialAccountTypeText=(TextView)findViewById(R.id.socialAccountTypeText);
		socialAccountTypeView=(TextView)findViewById(R.id.socialAccountTypeView);
		socialAccountText=(TextView)findViewById(R.id.socialAccountText);
		socialAccountView=(TextView)findViewById(R.id.socialAccountView);
		secretInformationText=(TextView)findViewById(R.id.secretInformationText);
		secretInformationHintText=(TextView)findViewById(R.id.secretInformationHintText);
		titleLayout=(RelativeLayout)findViewById(R.id.titleLayout);
		backLayout=(RelativeLayout)findViewById(R.id.backLayout);
		userInformationLayout=(RelativeLayout)findViewById(R.id.userInformationLayout);
		userConfigLayout=(RelativeLayout)findViewById(R.id.userConfigLayout);
		userPhotoLayout=(RelativeLayout)findViewById(R.id.userPhotoLayout);
		accountLayout=(RelativeLayout)findViewById(R.id.accountLayout);
		nicknameLayout=(RelativeLayout)findViewById(R.id.nicknameLayout);
		realnameLayout=(RelativeLayout)findViewById(R.id.realNameLayout);
		sexLayout=(RelativeLayout)findViewById(R.id.sexLayout);
		birthdayLayout=(RelativeLayout)findViewById(R.id.birthdayLayout);
		domicileLayout=(RelativeLayout)findViewById(R.id.domicileLayout);
		phoneNumberLayout=(RelativeLayout)findViewById(R.id.phoneNumberLayout);
		emailAddressLayout=(RelativeLayout)findViewById(R.id.emailAddressLayout);
		socialAccountTypeLayout=(RelativeLayout)findViewById(R.id.socialAccountTypeLayout);
		socialAccountLayout=(RelativeLayout)findViewById(R.id.socialAccountLayout);
		secretLayout=(RelativeLayout)findViewById(R.id.secretLayout);
		backImage=(ImageView)findViewById(R.id.backImage);
		userPhotoView=(ImageView)findViewById(R.id.userPhotoView);
		changeNicknameImage=(ImageView)findViewById(R.id.changeNicknameImage);
		changeRealNameImage=(ImageView)findViewById(R.id.changeRealNameImage);
		changeSexImage=(ImageView)findViewById(R.id.changeSexImage);
		changeBirthdayImage=(ImageView)findViewById(R.id.changeBirthdayImage);
		changeDomicileImage=(ImageView)findViewById(R.id.changeDomicileImage);
		changePhoneNumberImage=(ImageView)findViewById(R.id.changePhoneNumberImage);
		changeEmailAddressImage=(ImageView)findViewById(R.id.changeEmailAddressImage);
		changeSocialAccountTypeImage=(ImageView)findViewById(R.id.changeSocialAccountType);
		changeSocialAccountImage=(ImageView)findViewById(R.id.changeSocialAccount);
		paddingView=(View)findViewById(R.id.paddingView);
		init();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Records this screen as the current one in a shared static each time it comes to the
		// front.
		Constant.currentActivityId=ActivityId.ChangeUserInformationActivityId;
	}
	@Override
	public void onDestroy(){
		application.getUser_2().initializeInformation();
		UpdateFunction.updateUserInformation();//更新用户资料
		// The list dialog is dismissed before super.onDestroy so that it is not left showing on a
		// window that is being destroyed.
		if(listDialog.isShowing()){listDialog.dismiss();}
		super.onDestroy();
	}
	private void init(){
		// instance is published only after initData has created the handler. updatedUserPhoto
		// posts to that handler, so a static caller must not reach this screen before it exists.
		initView();
		initData();
		instance=this;
	}
	public void initView(){
		// All sizes are fractions of the base class's width and height, truncated to int. For
		// example, width 1080 and height 1920 give a title height of 153, a back area 151 wide and
		// a square back icon of 64.
		titleLayout.getLayoutParams().width=width;
		titleLayout.getLayoutParams().height=(int)(height*0.08);//顶部标题高度为总高度的8%
		backLayout.getLayoutParams().width=(int)(width*0.14);//返回按钮的View的大小为宽的14%
		backImage.getLayoutParams().width=(int)(width*0.06);//返回图标的大小为宽的6%
		backImage.getLayoutParams().height=backImage.getLayoutParams().width;//返回图标的大小为宽的6%
		((RelativeLayout.LayoutParams)userPhotoLayout.getLayoutParams()).topMargin=(int)(height*0.025);//顶部间隔是全屏高度的2.5%
		((RelativeLayout.LayoutParams)userConfigLayout.getLayoutParams()).topMargin=(int)(height*0.01);//顶部间隔是全屏高度的1%
		((RelativeLayout.LayoutParams)userInformationLayout.getLayoutParams()).leftMargin=(int)(width*0.025);//个人资料信息为左边空出全屏宽度的2.5%
		((RelativeLayout.LayoutParams)userInformationLayout.getLayoutParams()).rightMargin=((RelativeLayout.LayoutParams)userInformationLayout.getLayoutParams()).leftMargin;//个人资料信息为右边空出全屏宽度的2.5%
		// Every information row copies the account row's height, so changing the 8% figure resizes
		// them all. At height 1920 the photo block is 537 and each row is 153.
		userPhotoLayout.getLayoutParams().height=(int)(height*0.28);//用户头像和背景的高度为全屏的28%
		accountLayout.getLayoutParams().height=(int)(height*0.08);
		nicknameLayout.getLayoutParams().height=accountLayout.getLayoutParams().height;
		realnameLayout.getLayoutParams().height=accountLayout.getLayoutParams().height;
		sexLayout.getLayoutParams().height=accountLayout.getLayoutParams().height;
		birthdayLayout.getLayoutParams().height=accountLayout.getLayoutParams().height;
		domicileLayout.getLayoutParams().height=accountLayout.getLayoutParams().height;
		phoneNumberLayout.getLayoutParams().height=accountLayout.getLayoutParams().height;
		emailAddressLayout.getLayoutParams().height=accountLayout.getLayoutParams().height;
		socialAccountTypeLayout.getLayoutParams().height=accountLayout.getLayoutParams().height;
		socialAccountLayout.getLayoutParams().height=accountLayout.getLayoutParams().height;
		secretLayout.getLayoutParams().height=accountLayout.getLayoutParams().height;
		userPhotoView.getLayoutParams().height=(int)(height*0.16);//用户头像的高和宽都是高的16%
		userPhotoView.getLayoutParams().width=userPhotoView.getLayoutParams().height;
		((RelativeLayout.LayoutParams)userPhotoText.getLayoutParams()).topMargin=(int)(height*0.02);//个人资料文字的顶部空出全屏高度的2%
		((RelativeLayout.LayoutParams)accountText.getLayoutParams()).leftMargin=(int)(width*0.04);//左边留出全屏宽度的4%
		((RelativeLayout.LayoutParams)nickNameText.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)accountText.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)realNameText.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)accountText.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)sexText.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)accountText.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)birthdayText.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)accountText.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)domicileText.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)accountText.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)phoneNumberText.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)accountText.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)emailAddressText.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)accountText.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)socialAccountTypeText.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)accountText.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)socialAccountText.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)accountText.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)secretInformationText.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)accountText.getLayoutParams()).leftMargin;
		// Each edit icon is 3% of the width wide and 5% of the width tall, so width 1080 gives 32
		// by 54. The other icons copy the nickname icon's size, and the lines that follow copy its
		// right margin the same way.
		changeNicknameImage.getLayoutParams().width=(int)(width*0.03);
		changeRealNameImage.getLayoutParams().width=changeNicknameImage.getLayoutParams().width;
		changeSexImage.getLayoutParams().width=changeNicknameImage.getLayoutParams().width;
		changeBirthdayImage.getLayoutParams().width=changeNicknameImage.getLayoutParams().width;
		changeDomicileImage.getLayoutParams().width=changeNicknameImage.getLayoutParams().width;
		changePhoneNumberImage.getLayoutParams().width=changeNicknameImage.getLayoutParams().width;
		changeEmailAddressImage.getLayoutParams().width=changeNicknameImage.getLayoutParams().width;
		changeSocialAccountTypeImage.getLayoutParams().width=changeNicknameImage.getLayoutParams().width;
		changeSocialAccountImage.getLayoutParams().width=changeNicknameImage.getLayoutParams().width;
		changeNicknameImage.getLayoutParams().height=(int)(width*0.05);
		changeRealNameImage.getLayoutParams().height=changeNicknameImage.getLayoutParams().height;
		changeSexImage.getLayoutParams().height=changeNicknameImage.getLayoutParams().height;
		changeBirthdayImage.getLayoutParams().height=changeNicknameImage.getLayoutParams().height;
		changeDomicileImage.getLayoutParams().height=changeNicknameImage.getLayoutParams().height;
		changePhoneNumberImage.getLayoutParams().height=changeNicknameImage.getLayoutParams().height;
		changeEmailAddressImage.getLayoutParams().height=changeNicknameImage.getLayoutParams().height;
		changeSocialAccountTypeImage.getLayoutParams().height=changeNicknameImage.getLayoutParams().height;
		changeSocialAccountImage.getLayoutParams().height=changeNicknameImage.getLayoutParams().height;
		((RelativeLayout.LayoutParams)changeNicknameImage.getLayoutParams()).rightMargin=(int)(width*0.055);//改变昵称图标距离右边空出宽的5.5%
		((RelativeLayout.LayoutParams)changeRealNameImage.getLayoutParams()).rightMargin=((RelativeLayout.LayoutParams)changeNicknameImage.getLayoutParams()).rightMargin;
		((RelativeLayout.LayoutParams)changeSexImage.getLayoutParams()).rightMargin=((RelativeLayout.LayoutParams)changeNicknameImage.getLayoutParams()).rightMargin;
		((RelativeLayout.LayoutParams)changeBirthdayImage.getLayoutParams()).rightMargin=((RelativeLayout.LayoutParams)changeNicknameImage.getLayoutParams()).rightMargin;
		((RelativeLayout.LayoutParams)changeDomicileImage.getLayoutParams()).rightMargin=((RelativeLayout.LayoutParams)changeNicknameImage.getLayoutParams()).rightMargin;
		((RelativeLayout.LayoutParams)changePhoneNumberImage.getLayoutParams()).rightMargin=((RelativeLayout.LayoutParams)changeNicknameImage.getLayoutParams()).rightMargin;
		((RelativeLayout.LayoutParams)changeEmailAddressImage.getLayoutParams()).rightMargin=((RelativeLayout.LayoutParams)changeNicknameImage.getLayoutParams()).rightMargin;
		((RelativeLayout.LayoutParams)changeSocialAccountTypeImage.getLayoutParams()).rightMargin=((RelativeLayout.LayoutParams)changeNicknameImage.getLayoutParams()).rightMargin;
		((RelativeLayout.LayoutParams)changeSocialAccountImage.getLayoutParams()).rightMargin=((RelativeLayout.LayoutParams)changeNicknameImage.getLayoutParams()).rightMargin;
		((RelativeLayout.LayoutParams)accountView.getLayoutParams()).leftMargin=(int)(width*0.35);
		((RelativeLayout.LayoutParams)nicknameView.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)accountView.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)realnameView.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)accountView.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)sexView.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)accountView.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)birthdayView.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)accountView.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)domicileView.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)accountView.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)phoneNumberView.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)accountView.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)emailAddressView.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)accountView.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)socialAccountTypeView.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)accountView.getLayoutParams()).leftMargin;
		((RelativeLayout.LayoutParams)socialAccountView.getLayoutParams()).leftMargin=((RelativeLayout.LayoutParams)accountView.getLayoutParams()).leftMargin;
		// The value texts start at 35% of the width (378 at width 1080), and the editable ones are
		// half the width wide (540). accountView keeps the width set in its layout.
		nicknameView.getLayoutParams().width=(int)(width*0.5);
		realnameView.getLayoutParams().width=nicknameView.getLayoutParams().width;
		sexView.getLayoutParams().width=nicknameView.getLayoutParams().width;
		birthdayView.getLayoutParams().width=nicknameView.getLayoutParams().width;
		domicileView.getLayoutParams().width=nicknameView.getLayoutParams().width;
		phoneNumberView.getLayoutParams().width=nicknameView.getLayoutParams().width;
		emailAddressView.getLayoutParams().width=nicknameView.getLayoutParams().width;
		socialAccountTypeView.getLayoutParams().width=nicknameView.getLayoutParams().width;
		socialAccountView.getLayoutParams().width=nicknameView.getLayoutParams().width;
		paddingView.getLayoutParams().height=(int)(height*0.05);//空出全屏高度的5%
		// setTextSize with a bare number uses scaled pixels: 18 for section headings, 15 for
		// labels and 16 for values.
		titleView.setTextSize(Constant.titleSize);
		userPhotoText.setTextSize(18);
		secretInformationHintText.setTextSize(18);
		secretInformationText.setTextSize(18);
		accountText.setTextSize(15);
		nickNameText.setTextSize(15);
		realNameText.setTextSize(15);
		sexText.setTextSize(15);
		birthdayText.setTextSize(15);
		domicileText.setTextSize(15);
		phoneNumberText.setTextSize(15);
		emailAddressText.setTextSize(15);
		socialAccountTypeText.setTextSize(15);
		socialAccountText.setTextSize(15);
		accountView.setTextSize(16);
		nicknameView.setTextSize(16);
		realnameView.setTextSize(16);
		sexView.setTextSize(16);
		birthdayView.setTextSize(16);
		domicileView.setTextSize(16);
		phoneNumberView.setTextSize(16);
		emailAddressView.setTextSize(16);
		socialAccountTypeView.setTextSize(16);
		socialAccountView.setTextSize(16);
	}
	public void initData(){
		// Builds the choice arrays, turns the stored user values into list positions, builds the
		// padded lists and their adapters, and then fills every row. The list builders depend on
		// positions parsed here, so this order matters.
		titleView.setText(R.string.change_information);
		user=application.getUser_2();
		sexChoose=Constant.Sex;
		yearChoose=DateFunction.getInstance().getYear();
		monthChoose=DateFunction.getInstance().getMonthInThisYear();
		year=yearChoose[0];
		month=monthChoose[0];
		// The first day array comes from the first year and month entries. It is replaced later by
		// initDayList.
		dayChoose=DateFunction.getInstance().getDay(CommonFunction.convertStringToInteger(year), CommonFunction.convertStringToInteger(month));
		day=dayChoose[0];
		domicileChoose=Constant.Domicile;
		socialAccountTypeChoose=Constant.SocialAccountType;
		sexList=new ArrayList<Information>();
		yearList=new ArrayList<Information>();
		monthList=new ArrayList<Information>();
		dayList=new ArrayList<Information>();
		domicileList=new ArrayList<Information>();
		socialAccountTypeList=new ArrayList<Information>();
		// The activity is passed twice because it also implements ListDialogOperateInterface,
		// whose firstChoose and secondChoose it overrides below.
		listDialog=new PriviDorListDialog(this, this, width, height);
		// Sex is stored one below its position. A stored -1 maps to position 0 and a stored 0 maps
		// to position 1, and ok() subtracts 1 again when saving.
		sexPosition=user.getSex()+1;
		// A birthday is read only when it splits on "-" into exactly three parts, the same shape
		// ok() writes. The year position counts back from getYearNumber(): a birth year 25 below
		// it gives 25, and month "05" and day "07" give 4 and 6. Without a valid birthday all
		// these positions stay 0.
		if(CommonFunction.notEmpty(user.getBirthday())){
			String[] birthdaySplit=user.getBirthday().split("-");
			if(birthdaySplit.length==3){
				yearPosition=DateFunction.getInstance().getYearNumber()-CommonFunction.convertStringToInteger(birthdaySplit[0]);
				monthPosition=CommonFunction.convertStringToInteger(birthdaySplit[1])-1;
				dayPosition=CommonFunction.convertStringToInteger(birthdaySplit[2])-1;
				chooseYearPosition=yearPosition;
				chooseMonthPosition=monthPosition;
				chooseDayPosition=dayPosition;
			}
		}
		// An out-of-range domicile only resets the position to 0. domicileView still shows
		// getDomicileString.
		if(user.getDomicile()>-1&&user.getDomicile()<Constant.Domicile.length){
			domicilePosition=user.getDomicile();
		}else{
			domicilePosition=0;
		}
		socialAccountTypeId=user.getSocialAccountTypeId();
		// An out-of-range type id is reset to 0 without setting the view text, so that row stays
		// blank.
		if(socialAccountTypeId<(socialAccountTypeChoose.length)&&socialAccountTypeId>=0){
			socialAccountTypeView.setText(socialAccountTypeChoose[socialAccountTypeId]);
		}else{
			socialAccountTypeId=0;
		}
		// The account row stays visible only when the channel id is 0.
		if(application.getBaseInformation().getChannelId()!=0){
			accountLayout.setVisibility(View.GONE);
		}
		// initMonthList and initDayList read chooseYearPosition and chooseMonthPosition, so they
		// must run after the birthday parsing above. They also replace monthChoose and dayChoose.
		initSexList();
		initYearList();
		initMonthList();
		initDayList();
		initDomicileList();
		initSocialAccountTypeList();
		sexAdapter=new InformationAdapter(this, R.layout.row_information, sexList, width, height);
		yearAdapter=new InformationAdapter(this, R.layout.row_information, yearList, width, height);
		monthAdapter=new InformationAdapter(this, R.layout.row_information, monthList, width, height);
		dayAdapter=new InformationAdapter(this, R.layout.row_information, dayList, width, height);
		domicileAdapter=new InformationAdapter(this, R.layout.row_information, domicileList, width, height);
		socialAccountTypeAdapter=new InformationAdapter(this, R.layout.row_information, socialAccountTypeList, width, height);
		accountView.setText(application.getBaseInformation().getAccount());
		nicknameView.setText(user.getNickName());
		realnameView.setText(user.getRealName());
		sexView.setText(user.getSexString());
		birthdayView.setText(user.getBirthday());
		domicileView.setText(user.getDomicileString());
		phoneNumberView.setText(user.getPhoneNumber());
		emailAddressView.setText(user.getEmailAddress());
		socialAccountView.setText(user.getSocialAccount());
		showUserPhoto();
		// Only the updateUserPhoto code is handled, by redrawing the photo. Any other message is
		// ignored.
		handler=new PriviDorHandler(this){
			@Override 
			public void handleMessage(Message msg) { 				
				switch(msg.what){
					case updateUserPhoto:
						ChangeUserInformationActivity.this.showUserPhoto();	
						break;
				}
			}
		};
	}
	@Override
	public void ok(){
		switch(changeInformationType){
			case changeNickname:
				// An empty nickname is replaced by a fixed prefix plus the user id, so id 42
				// yields the prefix followed by "42".
				if(CommonFunction.isEmpty(dialogMessage)){
					dialogMessage="击音"+user.getUserId();
				}
				user.setNickName(dialogMessage);
				nicknameView.setText(dialogMessage);
				application.getUser_2().changeInformation("NickName", dialogMessage);
				break;
			case changeRealName:
				user.setRealName(dialogMessage);
				realnameView.setText(dialogMessage);
				application.getUser_2().changeInformation("RealName", dialogMessage);
				break;
			case changeSex:
				// For example, position 2 stores sex 1, shows sexChoose[2] and sends the string
				// "1".
				sexPosition=sexAdapter.getSelectPosition();
				if(sexPosition<0){sexPosition=0;}
				user.setSex(sexPosition-1);
				sexView.setText(sexChoose[sexPosition]);
				application.getUser_2().changeInformation("Sex", String.valueOf((sexPosition-1)));
				break;
			case changeBirthday:
				// monthChoose and dayChoose at this point are the arrays last rebuilt by
				// firstChoose or secondChoose, so these indexes match what the wheels showed.
				// Joining the parts with hyphens lets initData's split("-") read three parts back
				// next time.
				yearPosition=yearAdapter.getSelectPosition();
				monthPosition=monthAdapter.getSelectPosition();
				dayPosition=dayAdapter.getSelectPosition();
				if(yearPosition<0){yearPosition=0;}
				if(monthPosition<0){monthPosition=0;}
				if(dayPosition<0){dayPosition=0;}
				year=yearChoose[yearPosition];
				month=monthChoose[monthPosition];
				day=dayChoose[dayPosition];
				String birthday=new StringBuilder(String.valueOf(year)).append("-").append(month).append("-").append(day).toString();
				birthdayView.setText(birthday);
				user.setBirthday(birthday);
				application.getUser_2().changeInformation("Birthday", birthday);
				break;
			case changeDomicile:
				// The domicile is stored and sent as its position number, not its text.
				domicilePosition=domicileAdapter.getSelectPosition();
				if(domicilePosition<0){domicilePosition=0;}
				String domicile=domicileChoose[domicilePosition];
				domicileView.setText(domicile);
				user.setDomicile(domicilePosition);
				application.getUser_2().changeInformation("Domicile", String.valueOf(domicilePosition));
				break;
			case changePhoneNumber:
				user.setPhoneNumber(dialogMessage);
				phoneNumberView.setText(dialogMessage);
				application.getUser_2().changeInformation("PhoneNumber", dialogMessage);
				break;
			case changeEmailAddress:
				user.setEmailAddress(dialogMessage);
				emailAddressView.setText(dialogMessage);
				application.getUser_2().changeInformation("EmailAddress", dialogMessage);
				break;
			case changeSocialAccountType:
				// The selected position is used directly as the array index and as the stored type
				// id.
				socialAccountTypeId=socialAccountTypeAdapter.getSelectPosition();
				user.setSocialAccountTypeId(socialAccountTypeId);
				socialAccountTypeView.setText(socialAccountTypeChoose[socialAccountTypeId]);
				application.getUser_2().changeInformation("SocialAccountTypeId", String.valueOf(socialAccountTypeId));
				break;
			case changeSocialAccount:
				user.setSocialAccount(dialogMessage);
				socialAccountView.setText(dialogMessage);
				application.getUser_2().changeInformation("SocialAccount", dialogMessage);
				break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		// Only successful results with a data Uri go on. A picked photo is sent to cropping, a
		// cropped photo is saved and uploaded, and a picked background is only saved.
		if(resultCode==RESULT_OK){
			String userLocalPhotoUrl=application.getUser_2().getLocalPhotoUrl();
			String userLocalBackgroundUrl=application.getUser_2().getBackgroundUrl();
			Uri resultUri;
			Bitmap userPhoto,userBackground;
			resultUri=result.getData();
			if(resultUri==null)
			{
				return ;
			}
			switch(requestCode){
				case request_code_get_picture:
					// The picked image is not used as is. It goes to the crop screen, whose result
					// comes back here with code 1.
					cropPicture(resultUri);
					break;
				case request_code_crop_picture:
				    @SuppressWarnings("unused")
					Bitmap bitmap=CommonFunction.getBitmapFromIntent(result);
					// The cropped photo is decoded from the result Uri, written to the user's
					// local photo path, cached under "UserPhoto", and announced through
					// UpdateFunction.updateUserPhoto. The file at that path is then uploaded, and
					// this activity receives the result. If decoding yields null, nothing is saved
					// or uploaded.
					userPhoto=CommonFunction.decodeUriToBitmap(resultUri);
					if(userPhoto!=null){
						ImageFunction.saveImageToSdcard(userLocalPhotoUrl, userPhoto,true);
						ImageFunction.cacheBitmap("UserPhoto", userPhoto);
						UpdateFunction.updateUserPhoto();
						CommonFunction.uploadOSSFile(application.getUser_2().getUploadPhotoServerUrl(), userLocalPhotoUrl, this);
					}
					break;
				case request_code_get_user_background:
					// A background is saved only to the path from getBackgroundUrl. Nothing is
					// uploaded or shown here.
					userBackground=CommonFunction.decodeUriToBitmap(resultUri);
					if(userBackground!=null){
						ImageFunction.saveImageToSdcard(userLocalBackgroundUrl, userBackground,true);
					}
					break;
			}
		}
	}
	public static ChangeUserInformationActivity getInstance(){
		// Returns the most recently initialized instance, or null if none has been initialized
		// yet.
		return instance;
	}
	//设置用户头像
	public void changeUserPhoto(View v){
		// The picked image arrives in onActivityResult with code 0, which then starts the crop.
		startActivityForResult(CommonFunction.getPictureIntent(),request_code_get_picture);
	}
	//裁剪图片
	public void cropPicture(Uri uri){
		startActivityForResult(CommonFunction.getCropIntent(uri), request_code_crop_picture);
	}
	//设置用户背景
	public void changeUserBackground(View v){
		startActivityForResult(CommonFunction.getPictureIntent(),request_code_get_user_background);
	}
	//修改昵称
	public void changeNickName(View v){
		// ok() reads the type only once the user confirms, so setting it after showEdit works the
		// same as setting it before.
		dialog.showEdit("昵称", DialogState.dialog_edit, user.getNickName());
		changeInformationType=changeNickname;
	}
	//修改真实姓名
	public void changeRealName(View v){
		dialog.showEdit("姓名", DialogState.dialog_edit, user.getRealName());
		changeInformationType=changeRealName;
	}
	//修改性别
	public void changeSex(View v){
		changeInformationType=changeSex;
		// The dialog opens on the committed position. Only ok() changes sexPosition, so a
		// cancelled dialog leaves the saved choice as it was.
		listDialog.showList(sexAdapter,"性别",5,sexPosition);
	}
	//修改生日
	public void changeBirthday(View v){
		changeInformationType=changeBirthday;
		// Opens three wheels on the committed year, month and day positions. Moves of the first
		// wheel come back through firstChoose and moves of the second through secondChoose, which
		// rebuild the dependent lists.
		listDialog.showList(yearAdapter, monthAdapter, dayAdapter, "生日", 5, yearPosition, monthPosition, dayPosition);
	}
	//修改居住地
	public void changeDomicile(View v){
		changeInformationType=changeDomicile;
		listDialog.showList(domicileAdapter, "居住地", 5, domicilePosition);
	}
	//修改电话号码
	public void changePhoneNumber(View v){
		changeInformationType=changePhoneNumber;
		dialog.showEdit("电话号码", DialogState.dialog_edit, user.getPhoneNumber());
	}
	//修改邮箱地址
	public void changeEmailAddress(View v){
		changeInformationType=changeEmailAddress;
		dialog.showEdit("邮箱地址", DialogState.dialog_edit, user.getEmailAddress());
	}
	//修改社交账号类型
	public void changeSocialAccountType(View v){
		changeInformationType=changeSocialAccountType;
		listDialog.showList(socialAccountTypeAdapter,"社交账号类型",5, socialAccountTypeId);
	}
	//修改社交账号号码
	public void changeSocialAccount(View v){
		dialog.showEdit("社交账号", DialogState.dialog_edit, user.getSocialAccount());
		changeInformationType=changeSocialAccount;
	}
	private void initSexList(){
		// Clears the list first, so it can be rebuilt without piling up entries. The same
		// head-choices-tail pattern is used by the other list builders.
		sexList.clear();
		Information headInformation=new Information();
		headInformation.value="";
		sexList.add(headInformation);
		for(int i=0,length=sexChoose.length;i<length;i++){
			Information information=new Information();
			information.value=sexChoose[i];
			sexList.add(information);
		}
		Information tailInformation=new Information();
		tailInformation.value="";
		sexList.add(tailInformation);
	}
	private void initYearList(){
		yearList.clear();
		Information headInformation=new Information();
		headInformation.value="";
		yearList.add(headInformation);
		for(int i=0,length=yearChoose.length;i<length;i++){
			Information information=new Information();
			information.value=yearChoose[i];
			yearList.add(information);
		}
		Information tailInformation=new Information();
		tailInformation.value="";
		yearList.add(tailInformation);
	}
	public void initMonthList(){
		monthList.clear();
		// Year position 0 is the current year, which uses getMonthInThisYear. Every other year
		// uses getMonth. The list is cleared and refilled in place, so monthAdapter picks up the
		// change after notifyDataSetChanged.
		if(chooseYearPosition==0){
			monthChoose= DateFunction.getInstance().getMonthInThisYear();
		}else{
			monthChoose=DateFunction.getInstance().getMonth();
		}
		Information headInformation=new Information();
		headInformation.value="";
		monthList.add(headInformation);
		for(int i=0,length=monthChoose.length;i<length;i++){
			Information information=new Information();
			information.value=monthChoose[i];
			monthList.add(information);
		}
		Information tailInformation=new Information();
		tailInformation.value="";
		monthList.add(tailInformation);
	}
	private void initDayList(){
		dayList.clear();
		// The year is getYearNumber() minus the year position, and the month is its position plus
		// one. Year position 3 with month position 1 asks for the days of the second month three
		// years back.
		dayChoose=DateFunction.getInstance().getDay(DateFunction.getInstance().getYearNumber()-chooseYearPosition, chooseMonthPosition+1);
		Information headInformation=new Information();
		headInformation.value="";
		dayList.add(headInformation);
		for(int i=0,length=dayChoose.length;i<length;i++){
			Information information=new Information();
			information.value=dayChoose[i];
			dayList.add(information);
		}
		Information tailInformation=new Information();
		tailInformation.value="";
		dayList.add(tailInformation);
	}
	private void initDomicileList(){
		domicileList.clear();
		Information headInformation=new Information();
		headInformation.value="";
		domicileList.add(headInformation);
		for(int i=0,length=domicileChoose.length;i<length;i++){
			Information information=new Information();
			information.value=domicileChoose[i];
			domicileList.add(information);
		}
		Information tailInformation=new Information();
		tailInformation.value="";
		domicileList.add(tailInformation);
	}
	private void initSocialAccountTypeList(){
		socialAccountTypeList.clear();
		Information headInformation=new Information();
		headInformation.value="";
		socialAccountTypeList.add(headInformation);
		for(int i=0,length=socialAccountTypeChoose.length;i<length;i++){
			Information information=new Information();
			information.value=socialAccountTypeChoose[i];
			socialAccountTypeList.add(information);
		}
		Information tailInformation=new Information();
		tailInformation.value="";
		socialAccountTypeList.add(tailInformation);
	}
	private void showUserPhoto(){
		// If getUserPhoto returns null, the view keeps whatever image it already had.
		userPhoto = ImageFunction.getUserPhoto();//读取用户头像
		if (userPhoto != null) {
			userPhotoView.setImageBitmap(ImageFunction.toRoundBitmap(userPhoto));// 显示圆形头像
		}
	}
	private void updatedUserPhoto(){
		// Posts to the handler instead of drawing directly, so the static updateUserPhoto can be
		// called from outside the handler's thread.
		Message.obtain(handler, updateUserPhoto).sendToTarget();
	}
	public static void updateUserPhoto(){
		// Does nothing when no instance has been initialized or the last one is finishing.
		if(instance!=null&&!instance.isFinishing()){
			instance.updatedUserPhoto();
		}
	}
	@Override
	public void uploadFileSuccess() {
		// After a successful upload, the photo URL derived by getUserPhotoUrlFromOSS is recorded
		// as the user's PhotoUrl. A failed upload changes nothing, leaving only the local copy.
		application.getUser_2().changeInformation("PhotoUrl", CommonFunction.getUserPhotoUrlFromOSS());
	}
	@Override
	public void uploadFileFail() {}
	@Override
	public void firstChoose(int choosePosition) {
 		// When the year wheel moves, the current month and day selections are read, the month
 		// array is rebuilt for the new year and the month is clamped. Then the day array is
 		// rebuilt for that year and month and the day is clamped. If the selection sat on month
 		// index 7 and the new year offers 3 months, it becomes 2.
 		switch(changeInformationType){
			case changeBirthday:
				chooseYearPosition=choosePosition;
				chooseMonthPosition=monthAdapter.getSelectPosition();
				chooseDayPosition=dayAdapter.getSelectPosition();
				initMonthList();
				// The clamps compare against the choice arrays, which leave out the blank head and
				// tail rows.
				if(chooseMonthPosition>=monthChoose.length){chooseMonthPosition=monthChoose.length-1;}
				initDayList();
				if(chooseDayPosition>=dayChoose.length){chooseDayPosition=dayChoose.length-1;}
				monthAdapter.setSelelctPosition(chooseMonthPosition);
				
				dayAdapter.setSelelctPosition(chooseDayPosition);
				// The adapters are notified because their lists were refilled in place.
				monthAdapter.notifyDataSetChanged();
				dayAdapter.notifyDataSetChanged();
				break;
		}
	}
	@Override
	public void secondChoose(int choosePosition) {
 		switch(changeInformationType){
			case changeBirthday:
				// When the month wheel moves, only the day array is rebuilt. A day index of 30
				// falls to 27 when the new month has 28 days.
				chooseMonthPosition=choosePosition;
				chooseDayPosition=dayAdapter.getSelectPosition();
				initDayList();
				if(chooseDayPosition>=dayChoose.length){chooseDayPosition=dayChoose.length-1;}
				dayAdapter.setSelelctPosition(chooseDayPosition);
				dayAdapter.notifyDataSetChanged();
				break;
		}
	}
}
