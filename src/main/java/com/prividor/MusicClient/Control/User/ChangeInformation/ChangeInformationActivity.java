/*
 * Lets the user returned by application.getUser_2() edit profile fields and change the profile
 * photo or background picture. onCreate binds the views, initView sizes them as fractions of the
 * screen width and height, and initData builds the choice lists and fills every row from the user.
 * Each row's click handler records which field is being edited in changeInformationType and opens
 * an edit or list dialog; ok() then reads that field to decide what to write, shows the new value
 * and passes it to changeConfig under a field key. A picked photo is cropped and then uploaded,
 * while a picked background is uploaded without cropping. The static instance, set in onResume,
 * lets notifyUpdateUserPhoto post a message that redraws the photo.
 */
package com.prividor.MusicClient.Control.User.ChangeInformation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.Model.User.PriviDorUser;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.Adpater.Information.Information;
import com.prividor.MusicClient.Tool.Adpater.Information.InformationAdapter;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.Global.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.DateFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.UploadFileInterface;

import java.util.ArrayList;

/**
 * 更改用户信息Activity
 */
public class ChangeInformationActivity extends PriviDorAdvanceActivity implements UploadFileInterface {

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult; the
     * three values must stay distinct, or one picker's result would run another's branch.
     */
    private final int request_code_get_picture = 0;
    private final int request_code_crop_picture = 1;
    private final int request_code_get_user_background = 2;
    /**
     * Field currently being edited, set by each change* click handler before its dialog opens and
     * read by ok(), firstChoose and secondChoose.
     */
    private int changeInformationType;
    /**
     * Message code for the handler; it shares the value 0 with changeNickname without conflict,
     * because the two are only compared in separate switches.
     */
    private final int updateUserPhoto = 0;
    /**
     * Field codes for changeInformationType, numbered 0 to 8; each must be unique among themselves
     * so that ok() reaches exactly one case.
     */
    private final int changeNickname = 0;
    private final int changeRealName = 1;
    private final int changeSex = 2;
    private final int changeBirthday = 3;
    private final int changeDomicile = 4;
    private final int changePhoneNumber = 5;
    private final int changeEmailAddress = 6;
    private final int changeSocialAccountType = 7;
    private final int changeSocialAccount = 8;

    /**
     * Set in onResume so the static notifyUpdateUserPhoto can reach the live screen; it stays null
     * until the first onResume.
     */
    private static ChangeInformationActivity instance;

    private TextView titleView,userPhotoText,nicknameText,nicknameView,realNameText,realNameView,sexText,sexView,
            birthdayText,birthdayView,domicileText,domicileView,secretInformationText,secretInformationHintText,
            phoneNumberText,phoneNumberView,emailAddressText,emailAddressView,accountView,accountText;
    private TextView socialAccountTypeText,socialAccountTypeView;
    private TextView socialAccountText,socialAccountView;
    private ImageView backImage,userPhotoView,changeNicknameImage,changeRealNameImage,changeSexImage,changeBirthdayImage,
            changeDomicileImage,changePhoneNumberImage,changeEmailAddressImage;
    private ImageView changeSocialAccountTypeImage,changeSocialAccountImage;// 更改社交账号类型及账号
    private RelativeLayout titleLayout,backLayout,userInformationLayout,userPhotoLayout,userConfigLayout,nicknameLayout;
    private RelativeLayout sexLayout,birthdayLayout,domicileLayout,secretLayout,accountLayout,
            realNameLayout,phoneNumberLayout,emailAddressLayout;
    private RelativeLayout socialAccountTypeLayout;
    private RelativeLayout socialAccountLayout;
    private View paddingView;
    /**
     * Profile being edited, taken from the application in initData; every read and write on this
     * screen goes through it.
     */
    private PriviDorUser user;
    /**
     * Created at the end of initData; updateUserPhoto sends it message 0 so that showUserPhoto
     * runs when the handler processes the message, not inside the notifying caller.
     */
    private PriviDorHandler handler;

    // 性别布局
    private int sexPosition;
    private String[] sexChoose;
    private InformationAdapter sexAdapter;
    private ArrayList<Information> sexList;
    
    // 出生日期布局
    private int yearPosition,monthPosition,dayPosition;
    /**
     * Working indexes while the birthday dialog is open; firstChoose and secondChoose move them
     * and rebuild the month and day lists from them.
     */
    private int chooseYearPosition,chooseMonthPosition,chooseDayPosition;
    /**
     * Text of the chosen year, month and day, taken from the choose arrays in ok() and joined into
     * the birthday string.
     */
    private String year,month,day;
    /**
     * Display arrays for the birthday dialog; monthChoose and dayChoose are rebuilt whenever the
     * chosen year or month changes.
     */
    private String[] yearChoose,monthChoose,dayChoose;
    private InformationAdapter yearAdapter,monthAdapter,dayAdapter;
    private ArrayList<Information> yearList,monthList,dayList;

    // 社交账号类型选择
    private int socialAccountTypeId;
    private String[] socialAccountTypeChoose;
    private ArrayList<Information> socialAccountTypeList;
    private InformationAdapter socialAccountTypeAdapter;

    // 居住地布局
    private int domicilePosition;
    private String[] domicileChoose;
    private InformationAdapter domicileAdapter;
    private ArrayList<Information> domicileList;


    public ChangeInformationActivity(){
    }

    /**
     * Binds every view the screen adjusts or fills, then calls init. All findViewById calls must
     * come before init, because initView and initData dereference these fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout first, because findViewById below can only find views after
        // setContentView has run.
        setContentView(R.layout.activity_change_information);

        titleView = (TextView) findViewById(R.id.titleView);
        userPhotoText = (TextView) findViewById(R.id.userPhotoText);
        nicknameText = (TextView) findViewById(R.id.nicknameText);
        nicknameView = (TextView) findViewById(R.id.nicknameView);
        sexText = (TextView) findViewById(R.id.sexText);
        sexView = (TextView) findViewById(R.id.sexView);
        birthdayText = (TextView) findViewById(R.id.birthdayText);
        birthdayView = (TextView) findViewById(R.id.birthdayView);
        domicileText = (TextView) findViewById(R.id.domicileText);
        domicileView = (TextView) findViewById(R.id.domicileView);
        secretInformationText = (TextView) findViewById(R.id.secretInformationText);
        secretInformationHintText = (TextView) findViewById(R.id.secretInformationHintText);
        accountView = (TextView) findViewById(R.id.accountView);
        accountText = (TextView) findViewById(R.id.accountText);
        realNameText = (TextView) findViewById(R.id.realNameText);
        realNameView = (TextView) findViewById(R.id.realNameView);
        phoneNumberText = (TextView) findViewById(R.id.phoneNumberText);
        phoneNumberView = (TextView) findViewById(R.id.phoneNumberView);
        emailAddressText = (TextView) findViewById(R.id.emailAddressText);
        emailAddressView = (TextView) findViewById(R.id.emailAddressView);
        socialAccountTypeText = (TextView) findViewById(R.id.socialAccountTypeText);
        socialAccountTypeView = (TextView) findViewById(R.id.socialAccountTypeView);
        socialAccountText = (TextView) findViewById(R.id.socialAccountText);
        socialAccountView = (TextView) findViewById(R.id.socialAccountView);

        backImage = (ImageView) findViewById(R.id.backImage);
        userPhotoView = (ImageView) findViewById(R.id.userPhotoView);
        changeNicknameImage = (ImageView) findViewById(R.id.changeNicknameImage);
        changeRealNameImage = (ImageView) findViewById(R.id.changeRealNameImage);
        changeSexImage = (ImageView) findViewById(R.id.changeSexImage);
        changeBirthdayImage = (ImageView) findViewById(R.id.changeBirthdayImage);
        changeDomicileImage = (ImageView) findViewById(R.id.changeDomicileImage);
        changePhoneNumberImage = (ImageView) findViewById(R.id.changePhoneNumberImage);
        changeEmailAddressImage = (ImageView) findViewById(R.id.changeEmailAddressImage);
        changeSocialAccountTypeImage = (ImageView) findViewById(R.id.changeSocialAccountType);
        changeSocialAccountImage = (ImageView) findViewById(R.id.changeSocialAccount);

        titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        backLayout = (RelativeLayout) findViewById(R.id.backLayout);
        userInformationLayout = (RelativeLayout) findViewById(R.id.userInformationLayout);
        userPhotoLayout = (RelativeLayout) findViewById(R.id.userPhotoLayout);
        userConfigLayout = (RelativeLayout) findViewById(R.id.userConfigLayout);
        nicknameLayout = (RelativeLayout) findViewById(R.id.nicknameLayout);
        sexLayout = (RelativeLayout) findViewById(R.id.sexLayout);
        birthdayLayout = (RelativeLayout) findViewById(R.id.birthdayLayout);
        domicileLayout = (RelativeLayout) findViewById(R.id.domicileLayout);
        secretLayout = (RelativeLayout) findViewById(R.id.secretLayout);
        accountLayout = (RelativeLayout) findViewById(R.id.accountLayout);
        realNameLayout = (RelativeLayout) findViewById(R.id.realNameLayout);
        phoneNumberLayout = (RelativeLayout) findViewById(R.id.phoneNumberLayout);
        emailAddressLayout = (RelativeLayout) findViewById(R.id.emailAddressLayout);
        socialAccountTypeLayout = (RelativeLayout) findViewById(R.id.socialAccountTypeLayout);
        socialAccountLayout = (RelativeLayout) findViewById(R.id.socialAccountLayout);
        paddingView = findViewById(R.id.paddingView);

        // Runs only after all fields are bound; sizing and data loading depend on them.
        init();

    }

    /**
     * Sizes the views before loading data; the two steps touch different view properties, so data
     * loading does not depend on the sizes.
     */
    private void init(){
        initView();
        initData();
    }

    /**
     * Converts the screen width and height from the base class into pixel sizes. For example, with
     * height 1920 the title bar gets (int)(1920*0.08) = 153, since the cast truncates 153.6, and
     * with width 1080 the back image is (int)(1080*0.06) = 64 pixels square.
     */
    private void initView(){
        titleLayout.getLayoutParams().width = width;
        titleLayout.getLayoutParams().height = (int) (height*0.08);

        backLayout.getLayoutParams().width = (int) (width*0.14);
        backImage.getLayoutParams().width = (int) (width*0.06);
        // The height is copied from the width just computed, which keeps the back icon square.
        backImage.getLayoutParams().height = backImage.getLayoutParams().width;

        ((RelativeLayout.LayoutParams) userInformationLayout.getLayoutParams()).topMargin = (int) (height*0.025);
        ((RelativeLayout.LayoutParams) userInformationLayout.getLayoutParams()).leftMargin = (int) (width*0.025);
        ((RelativeLayout.LayoutParams) userInformationLayout.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) userInformationLayout.getLayoutParams()).leftMargin;

        // Header block holding the photo, 28% of the screen height; the photo inside it takes 16%.
        userPhotoLayout.getLayoutParams().height = (int) (height*0.28);
        ((RelativeLayout.LayoutParams) userConfigLayout.getLayoutParams()).topMargin = (int) (height*0.01);

        // Every field row takes its height from the nickname row, so changing this one factor
        // resizes all rows together; the later rows read this value, so it must be set first.
        nicknameLayout.getLayoutParams().height = (int) (height*0.08);
        sexLayout.getLayoutParams().height = nicknameLayout.getLayoutParams().height;
        birthdayLayout.getLayoutParams().height = nicknameLayout.getLayoutParams().height;
        domicileLayout.getLayoutParams().height = nicknameLayout.getLayoutParams().height;
        secretLayout.getLayoutParams().height = nicknameLayout.getLayoutParams().height;
        accountLayout.getLayoutParams().height = nicknameLayout.getLayoutParams().height;
        realNameLayout.getLayoutParams().height = nicknameLayout.getLayoutParams().height;
        phoneNumberLayout.getLayoutParams().height = nicknameLayout.getLayoutParams().height;
        emailAddressLayout.getLayoutParams().height = nicknameLayout.getLayoutParams().height;
        socialAccountTypeLayout.getLayoutParams().height = nicknameLayout.getLayoutParams().height;
        socialAccountLayout.getLayoutParams().height = nicknameLayout.getLayoutParams().height;

        // The width copies the height, so the photo is square, and round photos from the cache are
        // not stretched.
        userPhotoView.getLayoutParams().height = (int) (height*0.16);
        userPhotoView.getLayoutParams().width = userPhotoView.getLayoutParams().height;
        ((RelativeLayout.LayoutParams) userPhotoText.getLayoutParams()).topMargin = (int) (height*0.02);
        ((RelativeLayout.LayoutParams) nicknameText.getLayoutParams()).leftMargin = (int) (width*0.04);
        ((RelativeLayout.LayoutParams) sexText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) nicknameText.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams) birthdayText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) nicknameText.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams) domicileText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) nicknameText.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams) secretInformationText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) nicknameText.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams) accountText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) nicknameText.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams) realNameText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) nicknameText.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams) phoneNumberText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) nicknameText.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams) emailAddressText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) nicknameText.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams) socialAccountTypeText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) nicknameText.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams) socialAccountText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) nicknameText.getLayoutParams()).leftMargin;

        // Edit icons are 3% of the width wide and 5% of the width high. Both come from the width,
        // so the icon shape stays the same on tall and wide screens.
        changeNicknameImage.getLayoutParams().width = (int) (width*0.03);
        changeSexImage.getLayoutParams().width = changeNicknameImage.getLayoutParams().width;
        changeBirthdayImage.getLayoutParams().width = changeNicknameImage.getLayoutParams().width;
        changeDomicileImage.getLayoutParams().width = changeNicknameImage.getLayoutParams().width;
        changeRealNameImage.getLayoutParams().width = changeNicknameImage.getLayoutParams().width;
        changePhoneNumberImage.getLayoutParams().width = changeNicknameImage.getLayoutParams().width;
        changeEmailAddressImage.getLayoutParams().width = changeNicknameImage.getLayoutParams().width;
        changeSocialAccountTypeImage.getLayoutParams().width = changeNicknameImage.getLayoutParams().width;
        changeSocialAccountImage.getLayoutParams().width = changeNicknameImage.getLayoutParams().width;

        changeNicknameImage.getLayoutParams().height = (int) (width*0.05);
        changeSexImage.getLayoutParams().height = changeNicknameImage.getLayoutParams().height;
        changeBirthdayImage.getLayoutParams().height = changeNicknameImage.getLayoutParams().height;
        changeDomicileImage.getLayoutParams().height = changeNicknameImage.getLayoutParams().height;
        changeRealNameImage.getLayoutParams().height = changeNicknameImage.getLayoutParams().height;
        changePhoneNumberImage.getLayoutParams().height = changeNicknameImage.getLayoutParams().height;
        changeEmailAddressImage.getLayoutParams().height = changeNicknameImage.getLayoutParams().height;
        changeSocialAccountTypeImage.getLayoutParams().height = changeNicknameImage.getLayoutParams().height;
        changeSocialAccountImage.getLayoutParams().height = changeNicknameImage.getLayoutParams().height;

        ((RelativeLayout.LayoutParams) changeNicknameImage.getLayoutParams()).rightMargin = (int) (width*0.055);
        ((RelativeLayout.LayoutParams) changeSexImage.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) changeNicknameImage.getLayoutParams()).rightMargin;
        ((RelativeLayout.LayoutParams) changeBirthdayImage.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) changeNicknameImage.getLayoutParams()).rightMargin;
        ((RelativeLayout.LayoutParams) changeDomicileImage.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) changeNicknameImage.getLayoutParams()).rightMargin;
        ((RelativeLayout.LayoutParams) changeRealNameImage.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) changeNicknameImage.getLayoutParams()).rightMargin;
        ((RelativeLayout.LayoutParams) changePhoneNumberImage.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) changeNicknameImage.getLayoutParams()).rightMargin;
        ((RelativeLayout.LayoutParams) changeEmailAddressImage.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) changeNicknameImage.getLayoutParams()).rightMargin;
        ((RelativeLayout.LayoutParams) changeSocialAccountTypeImage.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) changeNicknameImage.getLayoutParams()).rightMargin;
        ((RelativeLayout.LayoutParams) changeSocialAccountImage.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) changeNicknameImage.getLayoutParams()).rightMargin;

        ((RelativeLayout.LayoutParams) nicknameView.getLayoutParams()).leftMargin = (int) (width*0.35);
        ((RelativeLayout.LayoutParams) realNameView.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) nicknameView.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams) sexView.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) nicknameView.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams) birthdayView.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) nicknameView.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams) domicileView.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) nicknameView.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams) accountView.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) nicknameView.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams) phoneNumberView.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) nicknameView.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams) emailAddressView.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) nicknameView.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams) socialAccountTypeView.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) nicknameView.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams) socialAccountView.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams) nicknameView.getLayoutParams()).leftMargin;

        // The value column starts at 35% of the width and spans 50%, ending at 85%; this leaves
        // room on the right for the edit icon and its 5.5% right margin.
        nicknameView.getLayoutParams().width = (int) (width*0.5);
        sexView.getLayoutParams().width = nicknameView.getLayoutParams().width;
        birthdayView.getLayoutParams().width = nicknameView.getLayoutParams().width;
        domicileView.getLayoutParams().width = nicknameView.getLayoutParams().width;
        realNameView.getLayoutParams().width = nicknameView.getLayoutParams().width;
        phoneNumberView.getLayoutParams().width = nicknameView.getLayoutParams().width;
        emailAddressView.getLayoutParams().width = nicknameView.getLayoutParams().width;
        socialAccountTypeView.getLayoutParams().width = nicknameView.getLayoutParams().width;
        socialAccountView.getLayoutParams().width = nicknameView.getLayoutParams().width;

        // Spacer under the last row, 5% of the screen height.
        paddingView.getLayoutParams().height = (int) (height*0.05);

        // Single-argument setTextSize uses scaled pixels, so these sizes follow the user's font
        // scale and are independent of the screen-based pixel sizes above.
        titleView.setTextSize(20);
        userPhotoText.setTextSize(18);
        secretInformationHintText.setTextSize(18);
        secretInformationText.setTextSize(18);

        nicknameText.setTextSize(15);
        realNameText.setTextSize(15);
        sexText.setTextSize(15);
        birthdayText.setTextSize(15);
        domicileText.setTextSize(15);
        accountText.setTextSize(15);
        phoneNumberText.setTextSize(15);
        emailAddressText.setTextSize(15);
        socialAccountTypeText.setTextSize(15);
        socialAccountText.setTextSize(15);

        accountView.setTextSize(16);
        nicknameView.setTextSize(16);
        realNameView.setTextSize(16);
        sexView.setTextSize(16);
        birthdayView.setTextSize(16);
        domicileView.setTextSize(16);
        phoneNumberView.setTextSize(16);
        emailAddressView.setTextSize(16);
        socialAccountTypeView.setTextSize(16);
        socialAccountView.setTextSize(16);
    }

    /**
     * Order matters: user must be set before initUserInformationData and the show methods read it.
     * The handler is built last; this is safe because instance is only published in onResume,
     * which runs after onCreate has finished.
     */
    private void initData(){
        activityId = 35;
        titleView.setText(R.string.change_information);
        user = application.getUser_2();
        initUserInformationData();
        showUserPhoto();
        showUserInformation();
        handler = new PriviDorHandler(this){
            // Only message 0 (updateUserPhoto) is handled; other codes are ignored.
            @Override
            public void handleMessage(android.os.Message msg) {
                switch (msg.what){
                    case updateUserPhoto:
                        showUserPhoto();
                        break;
                }
            }
        };
    }

    /**
     * Turns the stored profile into list indexes and builds the choice lists and adapters. A
     * birthday split on "-" into exactly three parts sets the indexes; for example, month part 05
     * gives month index 4 and day part 12 gives day index 11. A birth year 30 years before the
     * current year gives year index 30. An empty or malformed birthday leaves all three at 0.
     */
    private void initUserInformationData(){
        sexPosition = user.getSex() + 1;
        yearPosition = 0;
        monthPosition = 0;
        dayPosition = 0;
        if(CommonFunction.notEmpty(user.getBirthday())){
            String[] birthdaySplit = user.getBirthday().split("-");
            if(birthdaySplit.length == 3){
                yearPosition = DateFunction.getYearNumber() - CommonFunction.convertStringToInteger(birthdaySplit[0]);
                monthPosition = CommonFunction.convertStringToInteger(birthdaySplit[1]) - 1;
                dayPosition = CommonFunction.convertStringToInteger(birthdaySplit[2]) - 1;
            }
        }
        domicilePosition = user.getDomicile();
        // Domicile and social type ids outside their arrays fall back to index 0, so later lookups
        // with these indexes stay in bounds.
        if(user.getDomicile() < 0 || user.getDomicile() >= Constant.Domicile.length){
            domicilePosition = 0;
        }
        socialAccountTypeId = user.getSocialAccountTypeId();
        if(socialAccountTypeId < 0 || socialAccountTypeId >= Constant.SocialAccountType.length){
            socialAccountTypeId = 0;
        }
        // The working dialog indexes start from the committed birthday, so the month and day lists
        // below are built for the stored year and month.
        chooseYearPosition = yearPosition;// 更新选择数据
        chooseMonthPosition = monthPosition;
        chooseDayPosition = dayPosition;
        sexChoose = Constant.Sex;
        yearChoose = DateFunction.getYear();
        domicileChoose = Constant.Domicile;
        socialAccountTypeChoose = Constant.SocialAccountType;
        sexList = new ArrayList<Information>();
        yearList = new ArrayList<Information>();
        monthList = new ArrayList<Information>();
        dayList = new ArrayList<Information>();
        domicileList = new ArrayList<Information>();
        socialAccountTypeList = new ArrayList<>();
        // The list builders must run after the choose arrays above are assigned, and initMonthList
        // and initDayList must run after the choose indexes are set, since both rebuild from
        // chooseYearPosition and chooseMonthPosition.
        initSexList();
        initYearList();
        initMonthList();
        initDayList();
        initDomicileList();
        initSocialAccountTypeList();
        // The month and day adapters are created here, after their lists are filled, and not
        // inside initMonthList or initDayList; those two are called again while the dialog is open
        // and must refill the existing lists without replacing the adapters.
        monthAdapter = new InformationAdapter(this,monthList,width,height);
        dayAdapter = new InformationAdapter(this,dayList,width,height);
    }

    /**
     * Publishes this screen for the static notifyUpdateUserPhoto each time it comes to the
     * foreground.
     */
    public void onResume(){
        super.onResume();
        instance = this;
    }

    /**
     * Refreshes the user's config cache before the activity is torn down, so edits made through
     * changeConfig on this screen are folded in.
     */
    public void onDestroy(){
        user.updateUserConfigCache();
        super.onDestroy();
    }

    /**
     * Handles all three picker flows. A cancelled picker or a null intent is ignored. A picked
     * photo is first sent to the crop activity, and its cropped result comes back under
     * request_code_crop_picture. The crop and background branches accept either a result Uri or a
     * bitmap carried in the intent; a bitmap that fails to decode is skipped without an upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        if(resultCode == RESULT_OK && result != null){
            Uri resultUri = result.getData();
            switch (requestCode){
                case request_code_get_picture:
                    cropPicture(resultUri);
                    break;
                case request_code_crop_picture:
                    Bitmap bitmap;
                    if(resultUri != null){
                        bitmap = CommonFunction.decodeUriToBitmap(resultUri);
                    }
                    else{
                        bitmap = CommonFunction.getBitmapFromIntent(result);
                    }
                    if(bitmap != null){
                        // Passes this activity as the UploadFileInterface, so uploadFileSuccess or
                        // uploadFileFail is the callback for the upload.
                        user.uploadUserPhoto(bitmap,this);
                    }
                    break;
                case request_code_get_user_background:
                    Bitmap bitmap_2;
                    if(resultUri != null){
                        bitmap_2 = CommonFunction.decodeUriToBitmap(resultUri);
                    }
                    else{
                        bitmap_2 = CommonFunction.getBitmapFromIntent(result);
                    }
                    if(bitmap_2 != null){
                        user.uploadUserBackground(bitmap_2,this);
                    }
                    break;
            }
        }
    }

    /**
     * Commits the dialog result for the field named by changeInformationType. Text fields use
     * dialogMessage from the base class, and list fields read the adapter's chosen index. Each
     * case updates the user object, the visible row and the stored config, in that order, under a
     * fixed key per field.
     */
    public void ok(){// 当点击确定时
        switch (changeInformationType){
            case changeNickname:
                user.setNickName(dialogMessage);
                // The row shows the value read back from user rather than dialogMessage, so it
                // displays whatever setNickName actually stored.
                nicknameView.setText(user.getNickName());
                user.changeConfig("NickName",user.getNickName());
                break;
            case changeRealName:
                user.setRealName(dialogMessage);
                realNameView.setText(dialogMessage);
                user.changeConfig("RealName",dialogMessage);
                break;
            case changeSex:
                sexPosition = sexAdapter.getChooseItemPosition();
                // Converts the list index back to the stored value by subtracting 1; index 0
                // stores -1, the reverse of initUserInformationData.
                user.setSex(sexPosition-1);
                sexView.setText(sexChoose[sexPosition]);
                user.changeConfig("Sex",String.valueOf(sexPosition - 1));
                break;
            case changeBirthday:
                // The three indexes replace the committed ones, and their strings come from the
                // current choose arrays, which firstChoose and secondChoose keep in step with the
                // chosen year and month.
                yearPosition = yearAdapter.getChooseItemPosition();
                monthPosition = monthAdapter.getChooseItemPosition();
                dayPosition = dayAdapter.getChooseItemPosition();
                year = yearChoose[yearPosition];
                month = monthChoose[monthPosition];
                day = dayChoose[dayPosition];
                String birthday = CommonFunction.combineBirthday(year,month,day);
                birthdayView.setText(birthday);
                user.setBirthday(birthday);
                // Age is recomputed from the year string alone; month and day are not used.
                user.setAge(DateFunction.getAge(year));
                user.changeConfig("Birthday",birthday);
                break;
            case changeDomicile:
                domicilePosition = domicileAdapter.getChooseItemPosition();
                user.setDomicile(domicilePosition);
                domicileView.setText(user.getDomicileString());
                user.changeConfig("Domicile",String.valueOf(domicilePosition));
                break;
            case changePhoneNumber:
                // An empty entry is replaced by the literal 保密 text, which is then stored, shown
                // and saved as the value itself.
                if(CommonFunction.isEmpty(dialogMessage)){
                    dialogMessage = "保密";
                }
                user.setPhoneNumber(dialogMessage);
                phoneNumberView.setText(dialogMessage);
                user.changeConfig("PhoneNumber",dialogMessage);
                break;
            case changeEmailAddress:
                if(CommonFunction.isEmpty(dialogMessage)){
                    dialogMessage = "保密";
                }
                user.setEmailAddress(dialogMessage);
                emailAddressView.setText(dialogMessage);
                user.changeConfig("EmailAddress",dialogMessage);
                break;
            case changeSocialAccountType:
                socialAccountTypeId = socialAccountTypeAdapter.getChooseItemPosition();
                user.setSocialAccountTypeId(socialAccountTypeId);
                socialAccountTypeView.setText(user.getSocialAccountTypeString());
                user.changeConfig("SocialAccountTypeId",String.valueOf(socialAccountTypeId));
                break;
            case changeSocialAccount:
                if(CommonFunction.isEmpty(dialogMessage)){// 如果消息为空，则设为保密
                    dialogMessage = "保密";
                }
                user.setSocialAccount(dialogMessage);
                socialAccountView.setText(dialogMessage);
                user.changeConfig("SocialAccount",dialogMessage);
                break;
        }
    }

    /**
     * Returns the last resumed instance, or null before any onResume.
     */
    public static ChangeInformationActivity getInstance(){
        return instance;
    }

    // 显示用户头像
    private void showUserPhoto(){
        // Shows the round photo held in the user's cache; after an upload, notifyUpdateUserPhoto
        // calls this again through the handler.
        userPhotoView.setImageBitmap(user.getUserRoundPhotoFromCache());
    }

    /**
     * Fills every row from user. The account row is shown only for channel id 0; any other channel
     * hides it with GONE, which also removes its space from the layout.
     */
    private void showUserInformation(){
        nicknameView.setText(user.getNickName());
        sexView.setText(user.getSexString());
        birthdayView.setText(user.getBirthday());
        domicileView.setText(user.getDomicileString());
        realNameView.setText(user.getRealName());
        phoneNumberView.setText(user.getPhoneNumber());
        emailAddressView.setText(user.getEmailAddress());
        socialAccountView.setText(user.getSocialAccount());
        socialAccountTypeView.setText(user.getSocialAccountTypeString());
        switch (application.getBaseInformation().getChannelId()){
            case 0:
                accountView.setText(application.getBaseInformation().getAccount());
                break;
            default:
                accountLayout.setVisibility(View.GONE);
                break;
        }
    }

    // 更改用户头像
    public void changeUserPhoto(View v){
        // Starts the pick, crop and upload chain handled in onActivityResult.
        startActivityForResult(CommonFunction.getPictureIntent(),request_code_get_picture);
    }

    /**
     * Uses the same picker intent as the photo, but its request code skips cropping and goes
     * straight to uploadUserBackground.
     */
    public void changeUserBackground(View v){
        startActivityForResult(CommonFunction.getPictureIntent(),request_code_get_user_background);
    }

    /**
     * Each change handler sets changeInformationType before opening its dialog, so that ok() and
     * the choose callbacks act on this field.
     */
    public void changeNickName(View v){// 更改用户昵称
        changeInformationType = changeNickname;
        showEditDialog("昵称",5,user.getNickName());
    }

    public void changeRealName(View v){// 更改真实姓名
        changeInformationType = changeRealName;
        showEditDialog("姓名",5,user.getRealName());
    }

    /**
     * Opens the list with the committed sexPosition selected, not the stored sex value.
     */
    public void changeSex(View v){// 更改用户性别
        changeInformationType = changeSex;
        showListDialog(sexAdapter,"性别",5,sexPosition);
    }

    /**
     * Passes the working choose indexes, so the dialog reopens on the month and day lists last
     * built for them.
     */
    public void changeBirthday(View v){// 更改用户生日
        changeInformationType = changeBirthday;
        showListDialog(yearAdapter,monthAdapter,dayAdapter,"生日",5,chooseYearPosition,chooseMonthPosition,chooseDayPosition);
    }

    public void changeDomicile(View v){// 更改用户居住地
        changeInformationType = changeDomicile;
        showListDialog(domicileAdapter,"居住地",5,domicilePosition);
    }

    public void changePhoneNumber(View v){// 更改电话号码
        changeInformationType = changePhoneNumber;
        showEditDialog("电话号码",5,user.getPhoneNumber());
    }

    public void changeEmailAddress(View v){// 更改邮箱地址
        changeInformationType = changeEmailAddress;
        showEditDialog("邮箱地址",5,user.getEmailAddress());
    }

    public void changeSocialAccountType(View v){// 更改社交账号类型
        changeInformationType = changeSocialAccountType;
        showListDialog(socialAccountTypeAdapter,"社交账号类型",5,socialAccountTypeId);
    }

    public void changeSocialAccount(View v){// 更改社交账号
        changeInformationType = changeSocialAccount;
        showEditDialog("社交账号",5,user.getSocialAccount());
    }

    /**
     * Sends the picked image to the crop intent; the result returns to onActivityResult with
     * request_code_crop_picture.
     */
    private void cropPicture(Uri uri){
        Intent intent = CommonFunction.getCropIntent(uri);
        startActivityForResult(intent,request_code_crop_picture);
    }

    /**
     * Each builder feeds its choose array into its list through getInformationList and then wraps
     * that list in an adapter sized to the screen.
     */
    private void initSexList(){// 初始化性别list
        CommonFunction.getInformationList(sexList,sexChoose);
        sexAdapter = new InformationAdapter(this,sexList,width,height);
    }

    private void initYearList(){
        CommonFunction.getInformationList(yearList,yearChoose);
        yearAdapter = new InformationAdapter(this,yearList,width,height);
    }

    /**
     * Converts the working year index back to a year number (current year minus index) and
     * rebuilds monthChoose and monthList for that year. It fills the list object that monthAdapter
     * was built with, so no new adapter is needed.
     */
    public void initMonthList(){
        monthChoose = DateFunction.getMonth(DateFunction.getYearNumber() - chooseYearPosition);
        CommonFunction.getInformationList(monthList,monthChoose);
    }

    /**
     * Rebuilds the day entries for the working year and month; the month is passed 1-based, so
     * index 1 requests month 2.
     */
    private void initDayList(){
        dayChoose = DateFunction.getDay(DateFunction.getYearNumber() - chooseYearPosition,chooseMonthPosition + 1);
        CommonFunction.getInformationList(dayList,dayChoose);
    }

    private void initDomicileList(){
        CommonFunction.getInformationList(domicileList,domicileChoose);
        domicileAdapter = new InformationAdapter(this,domicileList,width,height);
    }

    private void initSocialAccountTypeList(){// 初始化社交账号类型list
        CommonFunction.getInformationList(socialAccountTypeList,socialAccountTypeChoose);
        socialAccountTypeAdapter = new InformationAdapter(this,socialAccountTypeList,width,height);
    }

    /**
     * Posts message 0, which the handler maps to showUserPhoto.
     */
    private void updateUserPhoto(){// 更新用户头像
        android.os.Message.obtain(handler,0).sendToTarget();
    }

    /**
     * Static entry point for redrawing the photo. It does nothing unless the published instance
     * passes isActivityEnable, so a missing or closed screen is skipped.
     */
    public static void notifyUpdateUserPhoto(){
        if(CommonFunction.isActivityEnable(instance)){
            instance.updateUserPhoto();
        }
    }

    /**
     * Records the uploaded photo's URL, as returned by getUserPhotoUrlInOSS, in the user's config
     * under PhotoUrl.
     */
    public void uploadFileSuccess() {
        user.changeConfig("PhotoUrl",user.getUserPhotoUrlInOSS());
    }

    public void uploadFileFail() {
    }

    /**
     * Reacts to a new year in the birthday dialog and only acts while a birthday is being edited.
     * The month index is clamped before initDayList runs, because the day list is built from it.
     * For example, a month index of 10 against a rebuilt list of 6 months becomes 5, and a day
     * index of 30 against 30 days becomes 29. The adapters are then re-selected and redrawn.
     */
    public void firstChoose(int choosePosition) {
        switch (changeInformationType){
            case changeBirthday:
                chooseYearPosition = choosePosition;
                // The current month and day choices are read from the adapters before the lists
                // are rebuilt, so the user's picks carry over where they are still valid.
                chooseMonthPosition = monthAdapter.getChooseItemPosition();
                initMonthList();
                if(chooseMonthPosition >= monthChoose.length){// 防止由于年份切换而导致月份超出范围
                    chooseMonthPosition = monthChoose.length-1;
                }
                chooseDayPosition = dayAdapter.getChooseItemPosition();
                initDayList();
                if(chooseDayPosition >= dayChoose.length){// 防止由于月份切换而导致几号超出范围
                    chooseDayPosition = dayChoose.length - 1;
                }
                monthAdapter.chooseItem(chooseMonthPosition);
                dayAdapter.chooseItem(chooseDayPosition);
                monthAdapter.notifyDataSetChanged();
                dayAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Reacts to a new month in the birthday dialog. The month list is unchanged, so only the day
     * list is rebuilt, and the day index is clamped to it. For example, day index 30 becomes 29
     * when the new month has 30 days.
     */
    public void secondChoose(int choosePosition) {
        switch (changeInformationType){
            case changeBirthday:
                chooseMonthPosition = choosePosition;
                chooseDayPosition = dayAdapter.getChooseItemPosition();
                initDayList();
                if(chooseDayPosition >= dayChoose.length){// 防止由于月份切换而导致几号超出范围
                    chooseDayPosition = dayChoose.length - 1;
                }
                dayAdapter.chooseItem(chooseDayPosition);
                dayAdapter.notifyDataSetChanged();
                break;
        }
    }

}
