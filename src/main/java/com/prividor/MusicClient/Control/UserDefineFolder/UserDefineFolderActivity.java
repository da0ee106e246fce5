/*
 * Shows the signed-in user's self-created playlists in a list and lets the user create, rename,
 * delete, collect and multi-select them, and pick one as the knock playlist. The adapter is built
 * over the folder list held by the application's user, so each change is made on that list and
 * then followed by notifyDataSetChanged. A long press records the row in choosePosition and opens
 * an option dialog, and the edit dialog's ok() then uses editType to decide between creating and
 * renaming. A static instance reference lets other classes ask a live screen to refresh the list
 * or update the chosen-count label.
 */
package com.prividor.MusicClient.Control.UserDefineFolder;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.Model.UserDefineFolder;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorAdvanceActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorOnScrollListener;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.Dialog.OptionDialog;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.MultipleChooseActivityInterface;
import com.prividor.MusicClient.Tool.PriviDorInterface.OptionInterface;
import com.prividor.MusicClient.Tool.Data.DialogLevel;
import com.prividor.MusicClient.Tool.Data.DialogState;
import com.prividor.MusicClient.Tool.Data.ActivityId;

/**
 * Acts as its own OptionInterface, receiving the option dialog's choice in chooseOption. It also
 * acts as its own MultipleChooseActivityInterface, driving the multi-select bars and the header
 * checkbox.
 */
public class UserDefineFolderActivity extends PriviDorAdvanceActivity implements OptionInterface, MultipleChooseActivityInterface {
    /**
     * Set at the end of init and cleared in onDestroy; the static helpers only use it after
     * CommonFunction.isActivityEnable accepts it.
     */
    private static UserDefineFolderActivity instance;
    private TextView titleView, multipleChooseText, createUserDefineFolderText, chooseAllText, chosenMusicNumberText, cancelText, multipleDeleteText;
    private ImageView backImage, switchOperateFrameImage, multipleChooseImage, createUserDefineFolderImage, checkboxImage, checkboxCheckedImage, multipleDeleteImage;
    private RelativeLayout titleLayout, backLayout, switchOperateFrameLayout, operateLayout, multipleChooseLayout, createUserDefineFolderLayout, checkboxLayout, multipleChooseControlLayout, cancelLayout;
    private ListView userDefineFolderListView;
    private UserDefineFolderAdapter userDefineFolderAdapter;
    private OptionDialog optionDialog;
    //编辑类型:0新建文件夹,1重命名文件夹
    private int editType = 0;
    private LinearLayout multipleOperationLayout;
    private PriviDorHandler handler;
    /**
     * Message code that the handler's case 0 turns into notifyDataSetChanged.
     */
    private final int refreshUserDefineFolder = 0;
    /**
     * Values for editType: createUserDefineFolder sets createNewFolder and the rename option sets
     * renameFolder, so ok() runs the matching branch.
     */
    private final int createNewFolder = 0, renameFolder = 1;
    /**
     * Indices into operateOption, so the first entry leads to renaming and the second to setting
     * the knock playlist in chooseOption.
     */
    private final int renameOperateOption = 0, setKnockDefaultFolderOperateOption = 1;
    private String[] operateOption = new String[]{"重命名", "设置为敲敲歌单"};
    /**
     * Row index from the last long press, read later by chooseOption and by the rename branch of
     * ok().
     */
    private int choosePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_user_define_folder);
        titleView = findViewById(R.id.titleView);
        multipleChooseText = findViewById(R.id.multipleChooseText);
        createUserDefineFolderText = findViewById(R.id.createUserDefineFolderText);
        chooseAllText = findViewById(R.id.chooseAllText);
        chosenMusicNumberText = findViewById(R.id.chosenMusicNumberText);
        cancelText = findViewById(R.id.cancelText);
        multipleDeleteText = findViewById(R.id.multipleDeleteText);
        backImage = findViewById(R.id.backImage);
        switchOperateFrameImage = findViewById(R.id.switchOperateFrameImage);
        multipleChooseImage = findViewById(R.id.multipleChooseImage);
        createUserDefineFolderImage = findViewById(R.id.createUserDefineFolderImage);
        checkboxImage = findViewById(R.id.checkboxImage);
        checkboxCheckedImage = findViewById(R.id.checkboxCheckedImage);
        multipleDeleteImage = findViewById(R.id.multipleDeleteImage);
        userDefineFolderListView = findViewById(R.id.userDefineFolderListView);
        titleLayout = findViewById(R.id.titleLayout);
        backLayout = findViewById(R.id.backLayout);
        switchOperateFrameLayout = findViewById(R.id.switchOperateFrameLayout);
        operateLayout = findViewById(R.id.operateLayout);
        multipleChooseLayout = findViewById(R.id.multipleChooseLayout);
        createUserDefineFolderLayout = findViewById(R.id.createUserDefineFolderLayout);
        checkboxLayout = findViewById(R.id.checkboxLayout);
        multipleChooseControlLayout = findViewById(R.id.multipleChooseControlLayout);
        cancelLayout = findViewById(R.id.cancelLayout);
        multipleOperationLayout = findViewById(R.id.multipleOperationLayout);
        // Runs only after every view field is bound, because initView resizes those views.
        init();
    }

    private void init() {
        initView();
        initData();
        // Assigned after the listeners are registered, but they only read instance when they fire,
        // and by then it is set.
        instance = this;
    }

    private void initView() {
        // Sizes are fractions of the width and height fields, truncated by the int cast; with
        // width 1080 and height 1920 the title bar is 153 px high, the back area 151 px wide and
        // the back icon 64 px square.
        titleLayout.getLayoutParams().width = width;
        titleLayout.getLayoutParams().height = (int) (0.08 * height);
        backLayout.getLayoutParams().width = (int) (0.14 * width);
        backImage.getLayoutParams().width = (int) (0.06 * width);
        backImage.getLayoutParams().height = backImage.getLayoutParams().width;
        switchOperateFrameLayout.getLayoutParams().width = (int) (0.16 * width);
        switchOperateFrameImage.getLayoutParams().width = (int) (0.08 * width);
        switchOperateFrameImage.getLayoutParams().height = switchOperateFrameImage.getLayoutParams().width;
        checkboxLayout.getLayoutParams().width = (int) (0.15 * width);
        checkboxImage.getLayoutParams().width = (int) (0.075 * width);
        checkboxImage.getLayoutParams().height = checkboxImage.getLayoutParams().width;
        // The checked image takes the unchecked image's size, so swapping their visibility keeps
        // the same footprint.
        checkboxCheckedImage.getLayoutParams().width = checkboxImage.getLayoutParams().width;
        checkboxCheckedImage.getLayoutParams().height = checkboxImage.getLayoutParams().width;
        multipleChooseLayout.getLayoutParams().width = (int) (0.36 * width);
        multipleChooseLayout.getLayoutParams().height = (int) (0.075 * height);
        // The create button copies the multi-select button's size, so both entries in the operate
        // panel match.
        createUserDefineFolderLayout.getLayoutParams().width = multipleChooseLayout.getLayoutParams().width;
        createUserDefineFolderLayout.getLayoutParams().height = multipleChooseLayout.getLayoutParams().height;
        multipleChooseImage.getLayoutParams().width = (int) (0.05 * width);
        multipleChooseImage.getLayoutParams().height = multipleChooseImage.getLayoutParams().width;
        createUserDefineFolderImage.getLayoutParams().width = multipleChooseImage.getLayoutParams().width;
        createUserDefineFolderImage.getLayoutParams().height = createUserDefineFolderImage.getLayoutParams().width;
        multipleChooseText.getLayoutParams().width = (int) (0.2 * width);
        createUserDefineFolderText.getLayoutParams().width = multipleChooseText.getLayoutParams().width;
        multipleChooseControlLayout.getLayoutParams().height = (int) (0.09 * height);
        ((RelativeLayout.LayoutParams) chosenMusicNumberText.getLayoutParams()).leftMargin = (int) (0.05 * width);
        cancelLayout.getLayoutParams().width = (int) (0.16 * width);
        // The operation bar takes the control bar's height.
        multipleOperationLayout.getLayoutParams().height = multipleChooseControlLayout.getLayoutParams().height;
        multipleDeleteImage.getLayoutParams().width = (int) (0.06 * width);
        multipleDeleteImage.getLayoutParams().height = multipleDeleteImage.getLayoutParams().width;
        ((RelativeLayout.LayoutParams) multipleDeleteText.getLayoutParams()).leftMargin = (int) (0.005 * width);
        //字体
        titleView.setTextSize(Constant.titleSize);
        createUserDefineFolderText.setTextSize(Constant.operateTextSize);
        multipleChooseText.setTextSize(Constant.operateTextSize);
        chooseAllText.setTextSize(Constant.operateTextSize);
        chosenMusicNumberText.setTextSize(Constant.operateTextSize);
        cancelText.setTextSize(Constant.operateTextSize);
        multipleDeleteText.setTextSize(Constant.operateTextSize);
    }

    private void initData() {
        //标题
        titleView.setText(R.string.user_define_folder);
        //隐藏,显示操作框
        switchOperateFrameLayout.setVisibility(View.VISIBLE);
        //个人自定义歌单
        userDefineFolderAdapter = UserDefineFolderAdapter.getInstance(this, R.layout.row_user_define_folder, application.getUser_2().getUserDefineFolderList(), width, height);
        // The adapter shares the application's folder list, so later changes to that list appear
        // after notifyDataSetChanged.
        userDefineFolderListView.setAdapter(userDefineFolderAdapter);
        //消息处理
        handler = new PriviDorHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        userDefineFolderAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        };
        //长按
        userDefineFolderListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long Id) {
                // A new dialog is built on each long press, with this activity passed as both the
                // context and the callback that receives chooseOption.
                optionDialog = new OptionDialog(instance, width, height, instance);
                optionDialog.showDialog(operateOption);
                choosePosition = position;
                // Returning true consumes the long press, so the click listener does not also fire
                // for it.
                return true;
            }
        });
        //点击
        userDefineFolderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tap is passed to the adapter, which tracks the chosen rows that delete and
                // collect act on.
                userDefineFolderAdapter.choose(position);
            }
        });
        //滚动事件
        userDefineFolderListView.setOnScrollListener(new PriviDorOnScrollListener() {
            // Left empty, so scrolling triggers nothing here.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first leaves multi-select, then closes the operate panel, and only when neither is
        // showing does it close the screen.
        if (multipleChooseControlLayout.getVisibility() == View.VISIBLE) {
            finishMultipleChoose();
        } else if (operateLayout.getVisibility() == View.VISIBLE) {
            operateLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this screen as the current one before the list refresh is posted.
        Constant.currentActivityId = ActivityId.UserDefineFolderActivityId;
        //刷新列表
        refreshedUserDefineFolder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the reference makes refreshUserDefineFolder and updateMultipleChosenNumber skip
        // their work once the screen is gone.
        instance = null;
    }

    @Override
    public void ok() {
        // Only the edit dialog state is handled; the entered text arrives in dialogMessage.
        switch (Constant.normalDialogState) {
            case DialogState.dialog_edit: {
                switch (editType) {
                    case createNewFolder: {
                        //创建空歌单
                        if (CommonFunction.notEmpty(dialogMessage)) {
                            // Built before the duplicate check but used only in the success
                            // branch.
                            UserDefineFolder userDefineMusicFolder = new UserDefineFolder();
                            if (UserDefineFolder.hasSameFolderName(dialogMessage)) {
                                dialog.showText("创建歌单失败", "已有重名的歌单", DialogState.dialog_notice, DialogLevel.dialog_common);
                            } else {
                                userDefineMusicFolder.createUserDefineFolder(dialogMessage);
                                userDefineFolderAdapter.notifyDataSetChanged();
                            }
                        } else {
                            dialog.showText("创建歌单失败", "请输入歌单名称", DialogState.dialog_notice, DialogLevel.dialog_common);
                        }
                    }
                    break;
                    case renameFolder:
                        //重命名
                        if (CommonFunction.notEmpty(dialogMessage)) {
                            if (UserDefineFolder.hasSameFolderName(dialogMessage)) {
                                dialog.showText("重命名歌单失败", "已有重名的歌单", DialogState.dialog_notice, DialogLevel.dialog_common);
                            } else {
                                // choosePosition still holds the long-pressed row; the name is set
                                // on that folder before updateUserDefineMusicFolder is called, so
                                // the update sees the new name.
                                application.getUser_2().getUserDefineFolderList().get(choosePosition).setFolderName(dialogMessage);
                                application.getUser_2().getUserDefineFolderList().get(choosePosition).updateUserDefineMusicFolder();
                                userDefineFolderAdapter.notifyDataSetChanged();
                            }
                        } else {
                            dialog.showText("重命名歌单失败", "请输入歌单名称", DialogState.dialog_notice, DialogLevel.dialog_common);
                        }
                        break;
                    default:
                        break;
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Returns null before init has run or after onDestroy.
     */
    public static UserDefineFolderActivity getInstance() {
        return instance;
    }

    private void refreshedUserDefineFolder() {
        // Creates a message addressed to the handler with what 0 and queues it, so the redraw
        // happens later rather than inside this call.
        Message.obtain(handler, refreshUserDefineFolder).sendToTarget();
    }

    /**
     * Static entry point that lets other classes ask this screen to reload the list without
     * holding a reference to it.
     */
    public static void refreshUserDefineFolder() {
        //刷新页面
        if (CommonFunction.isActivityEnable(instance)) {
            instance.refreshedUserDefineFolder();
        }
    }

    public void delete(View v) {
        //删除个人创建的歌单
        userDefineFolderAdapter.delete();
        cancelCheck();
    }

    public void collect(View v) {
        //收藏个人创建的歌单
        userDefineFolderAdapter.collect();
        cancelCheck();
    }

    public void createUserDefineFolder(View v) {
        //创建用户自定义歌单
        operateLayout.setVisibility(View.GONE);
        // editType must be set before the dialog opens, because ok() reads it when the user
        // confirms.
        editType = createNewFolder;
        dialog.showEdit(String.valueOf(getResources().getText(R.string.create_user_define_folder)), DialogState.dialog_edit);
    }

    @Override
    public void chooseOption(int optionIndex) {
        switch (optionIndex) {
            case renameOperateOption: {
                //重命名
                editType = renameFolder;
                // The edit dialog opens pre-filled with the long-pressed folder's current name.
                dialog.showEdit("重命名歌单", DialogState.dialog_edit, application.getUser_2().getUserDefineFolderList().get(choosePosition).getFolderName());
            }
            break;
            case setKnockDefaultFolderOperateOption: {
                //设置为敲敲默认歌单
                Constant.knockDefaultUserDefineMusicFolder = application.getUser_2().getUserDefineFolderList().get(choosePosition);
                SharedPreferences knockDefaultUserDefineFolderPreferences = application.getSharedPreferences(CommonFunction.getKnockDefaultFolderSharedPreferencesName(), Context.MODE_PRIVATE);
                knockDefaultUserDefineFolderPreferences.edit().putInt("KnockDefaultUserDefineMusicFolderId", Constant.knockDefaultUserDefineMusicFolder.getId()).commit();
                application.showToast("已将    " + Constant.knockDefaultUserDefineMusicFolder.getFolderName() + "   已设置为敲敲歌单", "UserDefineFolderActivity");
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void switchOperateFrameState(View v) {
        // Each tap flips the operate panel between GONE and VISIBLE.
        if (operateLayout.getVisibility() == View.GONE) {
            operateLayout.setVisibility(View.VISIBLE);
        } else {
            operateLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void multipleChoose(View v) {
        //多选
        operateLayout.setVisibility(View.GONE);
        // A second tap while multi-select is showing leaves it; entering turns on the adapter's
        // check mode and resets the label to zero chosen.
        if (multipleChooseControlLayout.getVisibility() != View.VISIBLE) {
            multipleChooseControlLayout.setVisibility(View.VISIBLE);
            multipleOperationLayout.setVisibility(View.VISIBLE);
            userDefineFolderAdapter.check();
            updatedMultipleChosenNumber(0);
        } else {
            finishMultipleChoose();
        }
    }

    @Override
    public void finishMultipleChoose() {
        // Resets the header checkbox, hides both multi-select bars and turns off the adapter's
        // check mode, which undoes what multipleChoose turned on.
        cancelCheck();
        multipleChooseControlLayout.setVisibility(View.GONE);
        multipleOperationLayout.setVisibility(View.GONE);
        userDefineFolderAdapter.disableCheck();
    }

    @Override
    public void chooseAll(View v) {
        // The header checkbox acts as a toggle: if it is checked every row is cleared, otherwise
        // every row is chosen, and the icon is flipped to match.
        if (isCheck()) {
            userDefineFolderAdapter.clearAll();
            cancelCheck();
        } else {
            userDefineFolderAdapter.chooseAll();
            check();
        }
    }

    @Override
    public void cancel(View v) {
        finishMultipleChoose();
    }

    @Override
    public boolean isCheck() {
        // The checked state is read from which checkbox image is visible rather than from a
        // separate flag.
        return checkboxCheckedImage.getVisibility() == View.VISIBLE;
    }

    @Override
    public void check() {
        checkboxImage.setVisibility(View.GONE);
        checkboxCheckedImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void cancelCheck() {
        checkboxImage.setVisibility(View.VISIBLE);
        checkboxCheckedImage.setVisibility(View.GONE);
    }

    @Override
    public void updatedMultipleChosenNumber(int chosenNumber) {
        // With 3 chosen rows the label reads 已选3首.
        chosenMusicNumberText.setText("已选" + chosenNumber + "首");
    }

    /**
     * Static wrapper that the adapter side can call; it is ignored when no enabled instance
     * exists.
     */
    public static void updateMultipleChosenNumber(int chosenNumber) {
        if (CommonFunction.isActivityEnable(instance)) {
            instance.updatedMultipleChosenNumber(chosenNumber);
        }
    }
}
