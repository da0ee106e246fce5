/*
 * Shows the user's custom playlists in a list backed by UserDefineFolderAdapter over
 * application.getUser_2().getUserDefineFolderList(), and lets the user create, rename, delete and
 * multi-select them or mark one as the knock default folder. A long press records the row in
 * operatePosition and opens an OptionDialog whose choice comes back through chooseOption, while
 * create and rename both open an edit dialog with state 5 whose text is handled in ok() according
 * to editType. A static instance, set in onResume and cleared in onDestroy, lets other code reach
 * this screen through notifyUpdateUserDefineFolder, which refreshes via the handler, and
 * notifyUpdateMultipleChosenNumber, which updates the counter directly. Multiple-choose mode
 * toggles two bars and the adapter's check mode, and the header checkbox state is kept only in
 * which of two images is visible.
 */
package com.prividor.MusicClient.Control.Folder.UserDefine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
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
import com.prividor.MusicClient.Tool.Dialog.OptionDialog;
import com.prividor.MusicClient.Tool.Global.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.MultipleChooseActivityInterface;
import com.prividor.MusicClient.Tool.PriviDorInterface.OptionInterface;

public class UserDefineFolderActivity extends PriviDorAdvanceActivity
        implements OptionInterface,MultipleChooseActivityInterface
{
    /**
     * Live screen reached by the static notifiers and used as context and callback for the option
     * dialog; it stays null until the first onResume, so notifications sent before then are passed
     * a null instance.
     */
    private static UserDefineFolderActivity instance;

    private PriviDorHandler handler;
    /**
     * Message code matched in handleMessage; as a final int set to a constant it can serve as a
     * switch case label.
     */
    private final int updateUserDefineFolder = 0;

    private UserDefineFolderAdapter userDefineFolderAdapter;
    private OptionDialog optionDialog;
    /**
     * Values of editType, chosen just before the edit dialog opens, so that ok() knows whether the
     * entered text creates a folder or renames the one at operatePosition.
     */
    private final int createNewFolder = 0;
    private final int renameFolder = 1;
    private int editType;
    /**
     * Row index recorded on long press and used later by chooseOption and by ok() to index the
     * user's folder list, so it only matches the intended folder while that list keeps its order
     * and size.
     */
    private int operatePosition;

    private TextView titleView, createUserDefineFolderText, multipleChooseText, chosenMusicNumberText, cancelText,
    multipleDeleteText;
    private ImageView backImage, switchOperateFrameImage, multipleChooseImage, createUserDefineFolderImage,
    checkboxImage,checkboxCheckedImage,multipleDeleteImage;
    private RelativeLayout titleLayout, backLayout, switchOperateFrameLayout, operateLayout,multipleChooseLayout,
    createUserDefineFolderLayout,checkboxLayout,multipleChooseControlLayout,cancelLayout;
    private LinearLayout multipleOperationLayout;
    private ListView userDefineFolderListView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_define_folder);

        titleView=(TextView) findViewById(R.id.titleView);
        multipleChooseText=(TextView) findViewById(R.id.multipleChooseText);
        createUserDefineFolderText=(TextView)findViewById(R.id.createUserDefineFolderText);
        chosenMusicNumberText=(TextView) findViewById(R.id.chosenMusicNumberText);
        cancelText=(TextView) findViewById(R.id.cancelText);
        multipleDeleteText=(TextView)findViewById(R.id.multipleDeleteText);
        backImage=(ImageView)findViewById(R.id.backImage);
        switchOperateFrameImage=(ImageView)findViewById(R.id.switchOperateFrameImage);
        multipleChooseImage=(ImageView)findViewById(R.id.multipleChooseImage);
        createUserDefineFolderImage=(ImageView)findViewById(R.id.createUserDefineFolderImage);
        checkboxImage=(ImageView)findViewById(R.id.checkboxImage);
        checkboxCheckedImage=(ImageView)findViewById(R.id.checkboxCheckedImage);
        multipleDeleteImage=(ImageView)findViewById(R.id.multipleDeleteImage);
        titleLayout=(RelativeLayout)findViewById(R.id.titleLayout);
        backLayout=(RelativeLayout)findViewById(R.id.backLayout);
        switchOperateFrameLayout=(RelativeLayout)findViewById(R.id.switchOperateFrameLayout);
        operateLayout=(RelativeLayout)findViewById(R.id.operateLayout);
        multipleChooseLayout=(RelativeLayout)findViewById(R.id.multipleChooseLayout);
        createUserDefineFolderLayout=(RelativeLayout)findViewById(R.id.createUserDefineFolderLayout);
        checkboxLayout=(RelativeLayout)findViewById(R.id.checkboxLayout);
        multipleChooseControlLayout=(RelativeLayout)findViewById(R.id.multipleChooseControlLayout);
        cancelLayout=(RelativeLayout)findViewById(R.id.cancelLayout);
        multipleOperationLayout=(LinearLayout)findViewById(R.id.multipleOperationLayout);
        userDefineFolderListView=(ListView) findViewById(R.id.userDefineFolderListView);

        init();
    }

    private void init()
    {
        initView();
        initData();
    }

    private void initView()
    {
        // All sizes are fractions of the inherited screen width and height, truncated by the int
        // cast; for example, with a width of 1080 and a height of 1920 the title bar is
        // 1920*0.08=153.6, so 153 high, and the back area is 1080*0.14=151.2, so 151 wide.
        titleLayout.getLayoutParams().width=width;
        titleLayout.getLayoutParams().height=(int)(height*0.08);

        backLayout.getLayoutParams().width=(int)(width*0.14);

        backImage.getLayoutParams().width=(int)(width*0.06);
        // Copying the width into the height keeps the icon square whatever the screen ratio.
        backImage.getLayoutParams().height=backImage.getLayoutParams().width;

        switchOperateFrameLayout.getLayoutParams().width=(int)(width*0.16);

        switchOperateFrameImage.getLayoutParams().width=(int)(width*0.08);
        switchOperateFrameImage.getLayoutParams().height=switchOperateFrameImage.getLayoutParams().width;

        checkboxLayout.getLayoutParams().width=(int)(width*0.135);

        // With a width of 1080 this gives 72 (from 72.9), and the checked image below reuses it so
        // that swapping the two images does not shift the layout.
        checkboxImage.getLayoutParams().width=(int)(width*0.0675);
        checkboxImage.getLayoutParams().height=checkboxImage.getLayoutParams().width;
        checkboxCheckedImage.getLayoutParams().width=checkboxImage.getLayoutParams().width;
        checkboxCheckedImage.getLayoutParams().height=checkboxImage.getLayoutParams().width;

        multipleChooseLayout.getLayoutParams().width=(int)(width*0.36);
        multipleChooseLayout.getLayoutParams().height=(int)(height*0.075);
        // The create button takes the multiple-choose button's size so that the two entries in the
        // operate panel line up.
        createUserDefineFolderLayout.getLayoutParams().width=multipleChooseLayout.getLayoutParams().width;
        createUserDefineFolderLayout.getLayoutParams().height=multipleChooseLayout.getLayoutParams().height;

        multipleChooseImage.getLayoutParams().width=(int)(width*0.06);
        multipleChooseImage.getLayoutParams().height=multipleChooseImage.getLayoutParams().width;

        createUserDefineFolderImage.getLayoutParams().width=multipleChooseImage.getLayoutParams().width;
        createUserDefineFolderImage.getLayoutParams().height=createUserDefineFolderImage.getLayoutParams().width;

        multipleChooseText.getLayoutParams().width=(int)(width*0.21);
        createUserDefineFolderText.getLayoutParams().width=multipleChooseText.getLayoutParams().width;

        multipleChooseControlLayout.getLayoutParams().height=(int)(height*0.075);

        cancelLayout.getLayoutParams().width=(int)(width*0.16);

        // The bottom operation bar matches the top control bar so that both bars shown in
        // multiple-choose mode have the same height.
        multipleOperationLayout.getLayoutParams().height=multipleChooseControlLayout.getLayoutParams().height;

        multipleDeleteImage.getLayoutParams().width=(int)(width*0.072);
        multipleDeleteImage.getLayoutParams().height=multipleDeleteImage.getLayoutParams().width;

        ((RelativeLayout.LayoutParams)multipleDeleteText.getLayoutParams()).leftMargin=(int)(width*0.01);

        // setTextSize(float) takes scaled pixels, so these sizes follow the user's font scale and
        // are not derived from width.
        titleView.setTextSize(20);
        createUserDefineFolderText.setTextSize(15);
        multipleChooseText.setTextSize(15);
        chosenMusicNumberText.setTextSize(16.5f);
        cancelText.setTextSize(15);
        multipleDeleteText.setTextSize(16.5f);
    }

    private void initData()
    {
        activityId=37;
        titleView.setText(R.string.user_define_folder);
        // This button toggles operateLayout through switchOperateFrameState.
        switchOperateFrameLayout.setVisibility(View.VISIBLE);

        userDefineFolderAdapter=new UserDefineFolderAdapter(this,application.getUser_2().getUserDefineFolderList(),
                width,height);
        userDefineFolderListView.setAdapter(userDefineFolderAdapter);
        userDefineFolderListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // A plain tap is handed to the adapter, which handles the row itself.
                userDefineFolderAdapter.chooseItem(position);
            }
        });
        userDefineFolderListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long Id)
            {
                // A new dialog is built on each long press, with this activity as both context and
                // OptionInterface, so the picked index arrives in chooseOption; operatePosition is
                // set before any option can be picked.
                optionDialog=new OptionDialog(instance,width,height,instance);
                optionDialog.showDialog(operateOption);
                operatePosition=position;
                // Returning true consumes the long press, so no ordinary item click fires for the
                // same touch.
                return true;
            }
        });
        // Handles refresh requests posted by updateUserDefineFolder and ignores other message
        // codes.
        handler=new PriviDorHandler(this)
        {
            @Override
            public void handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    case updateUserDefineFolder:
                        showUserDefineFolder();
                        break;
                    default: break;
                }
            }
        };
    }

    @Override
    public void onBackPressed()
    {
        // Back first leaves multiple-choose mode, then closes the operate panel, and only when
        // neither is open does it leave the screen.
        if (multipleChooseControlLayout.getVisibility()==View.VISIBLE)
        {
            finishMultipleChoose();
        }
        else if (operateLayout.getVisibility()==View.VISIBLE)
        {
            operateLayout.setVisibility(View.GONE);
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Refreshing on every resume picks up folder changes made while another screen was in
        // front.
        showUserDefineFolder();
        instance=this;
    }

    @Override
    public void onDestroy()
    {
        // Cleared before destruction so the static notifiers stop reaching this screen once it is
        // being torn down.
        instance=null;
        super.onDestroy();
    }

    public static UserDefineFolderActivity getInstance()
    {
        return instance;
    }

    /**
     * 显示用户自定义歌单
     */
    private void showUserDefineFolder()
    {
        userDefineFolderAdapter.notifyDataSetChanged();
    }

    /**
     * 更新用户自定义歌单
     */
    private void updateUserDefineFolder()
    {
        // Sends the request to the handler instead of touching the adapter here, so the refresh
        // runs later in handleMessage and not on the caller's stack.
        Message.obtain(handler,updateUserDefineFolder).sendToTarget();
    }

    /**
     * 通知更新用户自定义歌单
     */
    public static void notifyUpdateUserDefineFolder()
    {
        // Does nothing when there is no usable screen, as checked by
        // CommonFunction.isActivityEnable.
        if (CommonFunction.isActivityEnable(instance))
        {
            instance.updateUserDefineFolder();
        }
    }

    /**
     * 删除用户自定义歌单
     * @param v 被点击的View
     */
    public void delete(View v)
    {
        // The adapter removes the rows it has checked, and the header checkbox is then reset to
        // unchecked.
        userDefineFolderAdapter.delete();
        cancelCheck();
    }

    /**
     * 创建用户自定义歌单
     * @param v 被点击的View
     */
    public void createUserDefineFolder(View v)
    {
        // editType must be set before the dialog opens because ok() reads it only once the user
        // confirms; 5 is the dialog state that ok() matches.
        operateLayout.setVisibility(View.GONE);
        editType=createNewFolder;
        showEditDialog(CommonFunction.getStringByResourceId(R.string.create_user_define_folder),
                5);
    }

    @Override
    public void ok()
    {
        // Only dialog state 5, used by both create and rename, is handled, and any other state is
        // ignored.
        switch (normalDialogState)
        {
            case 5:
                switch (editType)
                {
                    case createNewFolder:
                        // An empty name is rejected with a toast, and a name that
                        // hasSameFolderName reports as taken is rejected too, so no folder is
                        // created in either case.
                        if (CommonFunction.notEmpty(dialogMessage))
                        {
                            if (UserDefineFolder.hasSameFolderName(dialogMessage))
                            {
                                application.showToast("创建歌单失败，已有重名的歌单",
                                        className);
                            }
                            else
                            {
                                UserDefineFolder.createUserDefineFolder(dialogMessage);
                                userDefineFolderAdapter.notifyDataSetChanged();
                            }
                        }
                        else
                        {
                            application.showToast("创建歌单失败，请输入歌单名称",
                                    className);
                        }
                        break;
                    case renameFolder:
                        if (CommonFunction.notEmpty(dialogMessage))
                        {
                            if (UserDefineFolder.hasSameFolderName(dialogMessage))
                            {
                                application.showToast("重命名歌单失败，已有重名的歌单",
                                        className);
                            }
                            else
                            {
                                // Renames the folder at the row that was long-pressed and then
                                // redraws the list to show the new name.
                                application.getUser_2().getUserDefineFolderList().get(operatePosition)
                                        .renameFolderName(dialogMessage);
                                userDefineFolderAdapter.notifyDataSetChanged();
                            }
                        }
                        else
                        {
                            application.showToast("重命名歌单失败，请输入歌单名称",
                                    className);
                        }
                        break;
                    default: break;
                }
                break;
            default: break;
        }
    }

    /**
     * Option indices must match the order of operateOption, because chooseOption receives the
     * position in that array: 0 is rename and 1 is set as knock folder.
     */
    private final int renameOperateOption = 0;
    private final int setKnockDefaultFolderOperateOption = 1;
    private String[] operateOption =
            {
                    "重命名",
                    "设置为敲敲歌单"
            };
    @Override
    public void chooseOption(int optionIndex)
    {
        switch (optionIndex)
        {
            case renameOperateOption:
                editType = renameFolder;
                // The rename dialog is opened with the folder's current name already filled in,
                // under the same state 5 as create.
                showEditDialog("重命名歌单", 5,
                        application.getUser_2().getUserDefineFolderList().get(operatePosition).getFolderName());
                break;
            case setKnockDefaultFolderOperateOption:
            {
                // The chosen folder is kept in the global Constant for current use, and its id is
                // saved so it can be found again later; commit() writes the preferences
                // synchronously.
                Constant.knockDefaultFolder = application.getUser_2().getUserDefineFolderList()
                        .get(operatePosition);
                CommonFunction.getKnockDefaultFolderSharedPreferencesEditor()
                        .putInt("KnockDefaultUserDefineMusicFolderId", Constant.knockDefaultFolder.getId())
                        .commit();
                application.showToast("已将    " + Constant.knockDefaultFolder.getFolderName() + "   已设置为敲敲歌单",
                        "UserDefineFolderActivity");
                break;
            }
            default:break;
        }
    }

    @Override
    public void switchOperateFrameState(View v)
    {
        // Shows the operate panel when it is gone and hides it otherwise.
        if (operateLayout.getVisibility()==View.GONE)
        {
            operateLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            operateLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void multipleChoose(View v)
    {
        // The operate panel is closed either way, and the same button enters or leaves
        // multiple-choose mode; entering puts the adapter into check mode and resets the counter
        // to 0.
        operateLayout.setVisibility(View.GONE);
        if (multipleChooseControlLayout.getVisibility()==View.VISIBLE)
        {
            finishMultipleChoose();
        }
        else
        {
            multipleChooseControlLayout.setVisibility(View.VISIBLE);
            multipleOperationLayout.setVisibility(View.VISIBLE);
            userDefineFolderAdapter.check();
            updateMultipleChosenNumber(0);
        }
    }

    @Override
    public void finishMultipleChoose()
    {
        // Resets the header checkbox before hiding both bars and turning off the adapter's check
        // mode, so the next entry into this mode starts unchecked.
        cancelCheck();

        multipleChooseControlLayout.setVisibility(View.GONE);
        multipleOperationLayout.setVisibility(View.GONE);
        userDefineFolderAdapter.disableCheck();
    }

    @Override
    public void chooseAll(View v)
    {
        // The header checkbox acts as a toggle: when it shows checked, every row is cleared, and
        // otherwise every row is selected.
        if (isCheck())
        {
            userDefineFolderAdapter.clearAll();
            cancelCheck();
        }
        else
        {
            userDefineFolderAdapter.chooseAll();
            check();
        }
    }

    @Override
    public void cancel(View v)
    {
        finishMultipleChoose();
    }

    @Override
    public boolean isCheck()
    {
        // Checked state is read from which image is visible, so check and cancelCheck are the only
        // way to change it.
        return checkboxCheckedImage.getVisibility()==View.VISIBLE;
    }

    @Override
    public void check()
    {
        // check and cancelCheck each show exactly one of the two checkbox images.
        checkboxImage.setVisibility(View.GONE);
        checkboxCheckedImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void cancelCheck()
    {
        checkboxImage.setVisibility(View.VISIBLE);
        checkboxCheckedImage.setVisibility(View.GONE);
    }

    @Override
    public void updateMultipleChosenNumber(int chosenNumber)
    {
        // With chosenNumber 3 the label reads "已选3首".
        chosenMusicNumberText.setText("已选"+
                chosenNumber+
                "首");
    }

    /**
     * 通知更新多选选项数量
     * @param chosenNumber 多选选项数量
     */
    public static void notifyUpdateMultipleChosenNumber(int chosenNumber)
    {
        // Unlike notifyUpdateUserDefineFolder, this updates the label directly on the caller's
        // thread without going through the handler.
        if (CommonFunction.isActivityEnable(instance))
        {
            instance.updateMultipleChosenNumber(chosenNumber);
        }
    }
}
