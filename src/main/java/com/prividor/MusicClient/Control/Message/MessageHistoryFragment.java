/*
 * Shows the message history screen: a list built on the shared Constant.messageList and refreshed
 * from the chat SDK's stored conversations, with a search box, a long-press delete dialog and a
 * banner for chat-server connection problems. Once the layout is inflated, onActivityCreated binds
 * the views and init sizes them, wires the listeners and a handler, then publishes the fragment in
 * the static instance. Other classes reach the live fragment only through the static notify
 * methods, which check instance first. The list refreshes are posted as handler messages, while
 * the error banner is toggled directly. A long press stores the row position, and chooseOption,
 * called back by the option dialog, deletes that row's data and removes it from the adapter.
 */
package com.prividor.MusicClient.Control.Message;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.prividor.MusicClient.Control.Main.MainActivity;
import com.prividor.MusicClient.Model.PriviDorMessage;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorFragment;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorTextWatcher;
import com.prividor.MusicClient.Tool.Dialog.OptionDialog;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.NetworkFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.OptionInterface;
import com.prividor.MusicClient.Tool.Data.PriviDorMessageType;

import java.util.Hashtable;

/**
 * 消息页
 */
@SuppressLint({"ClickableViewAccessibility", "InflateParams"})
public class MessageHistoryFragment extends PriviDorFragment implements OptionInterface {
    private RelativeLayout titleLayout; // 消息 标题栏

    private RelativeLayout backLayout; // 消息 返回按钮
    private RelativeLayout switchOperateFrameLayout; // 消息 切换操作框
    private ImageView switchOperateFrameImage; // 消息 切换操作框图标

    private RelativeLayout errorLayout; // 消息 服务器异常布局
    private TextView connectErrorContentText; // 消息 服务器异常内容
    private ImageView connectErrorImage; // 消息 服务器异常图标

    private RelativeLayout searchBarLayout; // 消息 搜索框布局
    private TextView titleView; // 消息 标题
    private EditText searchContent; // 消息 搜索框内容
    private ImageView clearSearchImage; // 消息 清除搜索框内容

    private ListView messageHistoryListView; // 消息 历史记录列表

    private MessageHistoryAdapter messageHistoryAdapter; // 消息历史适配器

    private OptionDialog optionDialog; // 选项框

    // Row index saved by the long-press listener and read back in chooseOption to find the row to
    // delete.
    private int operatePosition; // 操作位用于删除消息

    // Option index reported by the dialog; it matches the position of the only entry in
    // operateOption, so the two must change together.
    private final int deleteMessageOperate = 0; // 删除消息操作

    // What-codes for messageHistoryHandler; reusing 0 here does not clash with
    // deleteMessageOperate because the two sets are compared in separate switches.
    private final int updateSongFriendPhoto = 0; // 更新同听好友头像
    private final int updateSystemMessageHistory = 1; // 更新系统消息
    private final int updateChatMessageHistory = 2; // 更新聊天消息

    private String[] operateOption = {"删除消息"}; // 选项框操作

    // Static handle to the live fragment, set at the end of init and cleared in onDestroy; every
    // static notify method goes through it.
    private static MessageHistoryFragment instance;

    private PriviDorHandler messageHistoryHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_history, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView() is usable here because onCreateView has already returned the inflated layout.
        titleView = (TextView) getView().findViewById(R.id.titleView);
        connectErrorContentText = (TextView) getView().findViewById(R.id.connectErrorContentText);
        searchContent = (EditText) getView().findViewById(R.id.searchContentEditText);
        switchOperateFrameImage = (ImageView) getView().findViewById(R.id.switchOperateFrameImage);
        connectErrorImage = (ImageView) getView().findViewById(R.id.connectErrorImage);
        clearSearchImage = (ImageView) getView().findViewById(R.id.clearSearchImage);
        titleLayout = (RelativeLayout) getView().findViewById(R.id.titleLayout);
        backLayout = (RelativeLayout) getView().findViewById(R.id.backLayout);
        switchOperateFrameLayout = (RelativeLayout) getView().findViewById(R.id.switchOperateFrameLayout);
        errorLayout = (RelativeLayout) getView().findViewById(R.id.errorLayout);
        searchBarLayout = (RelativeLayout) getView().findViewById(R.id.searchBarLayout);
        messageHistoryListView = (ListView) getView().findViewById(R.id.messageHistoryListView);

        init();
    }

    // instance is assigned last, after initView and initData have set up the views and the
    // messageHistoryHandler that the notify methods use.
    private void init() {
        initView();
        initData();

        instance = this;
    }

    private void initView() {
        // Sizes are fractions of the base class's width and height; for a width of 1080 the switch
        // frame gets 172 px and its icon 86 px square (1080 × 0.08 = 86.4, truncated by the int
        // cast).
        titleLayout.getLayoutParams().width = width;
        titleLayout.getLayoutParams().height = (int) (height * 0.08);

        switchOperateFrameLayout.getLayoutParams().width = (int) (width * 0.16);

        switchOperateFrameImage.getLayoutParams().width = (int) (width * 0.08);
        switchOperateFrameImage.getLayoutParams().height = switchOperateFrameImage.getLayoutParams().width;

        connectErrorImage.getLayoutParams().width = (int) (width * 0.08);
        connectErrorImage.getLayoutParams().height = connectErrorImage.getLayoutParams().width;

        ((RelativeLayout.LayoutParams) connectErrorImage.getLayoutParams()).leftMargin = (int) (width * 0.02);
        ((RelativeLayout.LayoutParams) connectErrorImage.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams) connectErrorImage.getLayoutParams()).leftMargin;

        ((RelativeLayout.LayoutParams) connectErrorImage.getLayoutParams()).topMargin = (int) (height * 0.01);
        ((RelativeLayout.LayoutParams) connectErrorImage.getLayoutParams()).bottomMargin = ((RelativeLayout.LayoutParams) connectErrorImage.getLayoutParams()).topMargin;

        searchBarLayout.getLayoutParams().height = (int) (height * 0.1);

        titleView.setTextSize(20);
        connectErrorContentText.setTextSize(13.5f);
    }

    private void initData() {
        titleView.setText(R.string.message);

        backLayout.setVisibility(View.GONE);
        switchOperateFrameLayout.setVisibility(View.GONE);

        // The banner starts visible when the chat-server login flag is not set;
        // notifyHideConnectErrorLayout hides it later.
        if (!Constant.loginChatServerSuccess) {
            showConnectErrorLayout();
        }

        // The adapter is given Constant.messageList, the list getAllConversations appends to, so
        // notifyDataSetChanged is enough to show new entries.
        messageHistoryAdapter = new MessageHistoryAdapter(getActivity(), Constant.messageList, width, height);

        messageHistoryListView.setAdapter(messageHistoryAdapter);

        // Fills the list once at start-up; later refreshes arrive through messageHistoryHandler.
        showChatMessageHistory();

        messageHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long Id) {
                messageHistoryAdapter.chooseItem(position);
            }
        });
        messageHistoryListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long Id) {
                // A new dialog is built on each long press with instance as its OptionInterface,
                // so the user's choice comes back to chooseOption.
                optionDialog = new OptionDialog(getActivity(), width, height, instance);

                optionDialog.showDialog(operateOption);

                operatePosition = position;

                // Returning true consumes the long press so the item click listener does not also
                // fire.
                return true;
            }
        });
        messageHistoryListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();

                // Returning false lets the list still handle the touch for scrolling and clicks
                // after the keyboard is hidden.
                return false;
            }
        });

        searchContent.addTextChangedListener(new PriviDorTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    clearSearchImage.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the icon's space in the layout.
                    clearSearchImage.setVisibility(View.INVISIBLE);
                }
            }
        });

        clearSearchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchContent.getText().clear();
            }
        });

        // Dispatches on msg.what; photo and system-message updates only redraw the adapter, while
        // chat updates first reload the conversations.
        messageHistoryHandler = new PriviDorHandler(getActivity()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case updateSongFriendPhoto:
                        showSongFriendPhoto();
                        break;
                    case updateSystemMessageHistory:
                        showSystemMessageHistory();
                        break;
                    case updateChatMessageHistory:
                        showChatMessageHistory();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void hideKeyboard() {
        CommonFunction.hideSoftInputFromWindow(searchContent);
    }

    @Override
    public void onDestroy() {
        // Clears the static reference so the notify methods no longer hand this destroyed fragment
        // to isFragmentEnable.
        instance = null;

        super.onDestroy();
    }

    @Override
    public void OnSelected() {
        super.OnSelected();

        if (!CommonFunction.isFragmentEnable(instance)) {
            return;
        }
    }

    public static MessageHistoryFragment getInstance() {
        return instance;
    }

    private void showSongFriendPhoto() {
        messageHistoryAdapter.notifyDataSetChanged();
    }

    private void showSystemMessageHistory() {
        messageHistoryAdapter.notifyDataSetChanged();
    }

    private void showChatMessageHistory() {
        getAllConversations();

        messageHistoryAdapter.notifyDataSetChanged();
    }

    private void updateSongFriendPhoto() {
        // Posting through the handler moves the adapter refresh into handleMessage instead of
        // running it inside the caller.
        Message.obtain(messageHistoryHandler, updateSongFriendPhoto).sendToTarget();
    }

    // Entry point for other classes; it does nothing unless isFragmentEnable accepts the current
    // instance.
    public static void notifyUpdateSongFriendPhoto() {
        if (!CommonFunction.isFragmentEnable(instance)) {
            return;
        }

        instance.updateSongFriendPhoto();
    }

    private void updateSystemMessageHistory() {
        Message.obtain(messageHistoryHandler, updateSystemMessageHistory).sendToTarget();
    }

    public static void notifyUpdateSystemMessageHistory() {
        if (!CommonFunction.isFragmentEnable(instance)) {
            return;
        }

        instance.updateSystemMessageHistory();
    }

    private void updateChatMessageHistory() {
        Message.obtain(messageHistoryHandler, updateChatMessageHistory).sendToTarget();
    }

    public static void notifyUpdateChatMessageHistory() {
        if (!CommonFunction.isFragmentEnable(instance)) {
            return;
        }

        instance.updateChatMessageHistory();
    }

    // synchronized serialises reloads on this fragment so two of them cannot append to
    // Constant.messageList at once.
    private synchronized void getAllConversations() {
        PriviDorMessage.clearChatMessage();

        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();

        for (EMConversation conversation : conversations.values()) {
            // Conversations with no messages are skipped, so an emptied chat gets no row.
            if (conversation.getAllMessages().size() != 0) {
                Constant.messageList.add(new PriviDorMessage(conversation));
            }
        }

        // sortMessage runs once after all entries are added rather than once per entry.
        PriviDorMessage.sortMessage();
    }

    private void showConnectErrorLayout() {
        String errorMessage = "";

        // Picks the banner text by connectivity: with a network the app is still reaching the chat
        // server, without one the user is told to check the network settings.
        if (NetworkFunction.isNetworkConnected()) {
            errorMessage = "正在连接聊天服务器";
        } else {
            errorMessage = "当前网络不可用，请检查网络设置";
        }

        connectErrorContentText.setText(errorMessage);
        errorLayout.setVisibility(View.VISIBLE);
    }

    public static void notifyShowConnectErrorLayout() {
        if (!CommonFunction.isFragmentEnable(instance)) {
            return;
        }

        // Unlike the list updates, this changes the views directly in the caller rather than
        // through messageHistoryHandler.
        instance.showConnectErrorLayout();
    }

    private void hideConnectErrorLayout() {
        errorLayout.setVisibility(View.GONE);
    }

    public static void notifyHideConnectErrorLayout() {
        if (!CommonFunction.isFragmentEnable(instance)) {
            return;
        }

        instance.hideConnectErrorLayout();
    }

    @Override
    public void chooseOption(int option) {
        switch (option) {
            case deleteMessageOperate:
                PriviDorMessage message = messageHistoryAdapter.getItem(operatePosition);

                try {
                    // 0: 聊天消息, 1: 系统消息
                    switch (message.getMessageType()) {
                        case PriviDorMessageType.chatMessage:
                            EMConversation deletingConversation = message.ChatMessage;

                            // The chat SDK deletes a conversation by its user name together with
                            // its group flag.
                            EMChatManager.getInstance().deleteConversation(deletingConversation.getUserName(), deletingConversation.isGroup());
                            break;
                        case PriviDorMessageType.systemMessage:
                            message.SystemMessage.deleteSystemMessage();
                            break;
                    }
                } catch (Exception e) {
                    // A failed delete is only logged; the row is still removed from the adapter
                    // below.
                    DebugFunction.error("删除聊天历史失败", e.toString());
                }

                messageHistoryAdapter.remove(message);
                messageHistoryAdapter.notifyDataSetChanged();

                // Refreshes MainActivity's unread label, since removing a row can change the
                // unread count.
                MainActivity.notifyUpdateUnreadLabel();
                break;
        }
    }
}
