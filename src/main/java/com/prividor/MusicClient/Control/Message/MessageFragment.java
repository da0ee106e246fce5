/*
 * Shows the user's message history in a two-page pager: recent chat conversations from
 * EMChatManager, filtered by a search box, and system messages from the shared
 * Constant.systemMessageList. onActivityCreated binds the views and calls init, which sizes them
 * from the inherited screen width and height and then wires adapters and listeners. Other code
 * triggers updates through the static refresh methods, which post message codes to
 * chatMessageHistoryHandler so the work runs in handleMessage. Tab taps or swipes change pages,
 * and the page listener moves the highlight from currentPageIndex to the new page.
 */
package com.prividor.MusicClient.Control.Message;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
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
import com.prividor.MusicClient.Control.ChatMessage.ChatMessageActivity;
import com.prividor.MusicClient.Control.Main.MainActivity;
import com.prividor.MusicClient.Control.Notification.SystemMessageNotification;
import com.prividor.MusicClient.Model.SystemMessage;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorFragment;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorHandler;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorOnPageChangeListener;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorPagerAdapter;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorTextWatcher;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.Time;
import com.prividor.MusicClient.Tool.View.PriviDorViewPager;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

@SuppressLint({ "ClickableViewAccessibility", "InflateParams" })
public class MessageFragment extends PriviDorFragment {
    // Page indices must match the order of viewList and of the modeChoosenText and
    // modeChoosenImage arrays built in initData, because the page listener uses them directly as
    // array indices.
    private final int chatMessagePage = 0, systemMessagePage = 1;
    // The what codes that the static refresh methods post and handleMessage switches on; each must
    // stay distinct.
    private final int refreshSongFriendPhoto = 0, refreshChatMessageHistory = 1, refreshSystemMessage = 2;

    // Holds the live fragment so the static refresh methods can reach it. init sets it and
    // onDestroy clears it, so a refresh arriving after destruction is dropped.
    private static MessageFragment instance = null;

    // Index of the page currently highlighted. The page listener reads it to undo the old
    // highlight before overwriting it.
    private int currentPageIndex;

    private TextView chatHistoryIntroductionText;

    private Intent intent;
    // initData builds this list and hands it to chatMessageAdapter. Later refreshes refill it in
    // place and never replace the reference.
    private List<EMConversation> EMConversationList;
    private PriviDorHandler chatMessageHistoryHandler;

    private ImageView clearSearchImage;
    private ImageView chatMessageModeChoosenImage;
    private ImageView systemMessageModeChoosenImage;
    private ImageView switchOperateFrameImage;

    private EditText searchContent;

    private RelativeLayout switchModeLayout;
    private RelativeLayout chatMessageModeLayout;
    private RelativeLayout systemMessageModeLayout;
    private RelativeLayout switchOperateFrameLayout;
    private RelativeLayout errorLayout;
    private RelativeLayout searchBarLayout;

    private TextView chatMessageModeText;
    private TextView systemMessageModeText;
    private TextView connectErrorContentText;

    private ArrayList<View> viewList;
    private View chatMessageView;
    private View systemMessageView;

    private TextView[] modeChoosenText;
    private ImageView[] modeChoosenImage;

    private ListView chatMessageListView;
    private ListView systemMessageListView;

    private ChatMessageHistoryAdapter chatMessageAdapter;
    private SystemMessageHistoryAdapter systemMessageAdapter;

    private PriviDorPagerAdapter messagePagerAdapter;

    private PriviDorViewPager messageViewPager;

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        // Only the outer frame is inflated here; the two pager pages are inflated separately in
        // onActivityCreated.
        return inflater.inflate(R.layout.fragment_message_history, container,
                false);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The page views are inflated without a parent because the pager adapter places them into
        // the pager itself.
        final LayoutInflater inflator = LayoutInflater.from(getActivity());
        chatMessageView = inflator.inflate(R.layout.view_chat_message, null,
                false);
        systemMessageView = inflator.inflate(R.layout.view_system_message,
                null, false);

        chatMessageModeText = (TextView) getView().findViewById(
                R.id.leftModeText);
        systemMessageModeText = (TextView) getView().findViewById(
                R.id.rightModeText);

        connectErrorContentText = (TextView) getView().findViewById(
                R.id.connectErrorContentText);

        searchContent = (EditText) getView().findViewById(
                R.id.searchContentEditText);

        chatMessageModeChoosenImage = (ImageView) getView().findViewById(
                R.id.leftModeChoosenImage);
        systemMessageModeChoosenImage = (ImageView) getView().findViewById(
                R.id.rightModeChoosenImage);
        switchOperateFrameImage = (ImageView) getView().findViewById(
                R.id.switchOperateFrameImage);
        clearSearchImage = (ImageView) getView().findViewById(
                R.id.clearSearchImage);

        switchModeLayout = (RelativeLayout) getView().findViewById(
                R.id.switchModeLayout);
        chatMessageModeLayout = (RelativeLayout) getView().findViewById(
                R.id.leftModeLayout);
        systemMessageModeLayout = (RelativeLayout) getView().findViewById(
                R.id.rightModeLayout);
        switchOperateFrameLayout = (RelativeLayout) getView().findViewById(
                R.id.switchOperateFrameLayout);
        errorLayout = (RelativeLayout) getView().findViewById(
                R.id.errorLayout);
        searchBarLayout = (RelativeLayout) getView().findViewById(
                R.id.searchBarLayout);

        messageViewPager = (PriviDorViewPager) getView().findViewById(
                R.id.messageViewPager);

        // These views live inside the detached page layouts, so they are looked up there and not
        // through getView().
        chatHistoryIntroductionText = (TextView) chatMessageView.findViewById(
                R.id.messageHistoryIntroductionText);

        chatMessageListView = (ListView) chatMessageView.findViewById(
                R.id.chatMessageListView);
        systemMessageListView = (ListView) systemMessageView.findViewById(
                R.id.systemMessageListView);

        // Runs only after every field above is bound, because initView and initData dereference
        // all of them.
        init();
    }

    private void init() {
        initView();
        initData();

        // instance is assigned only after the handler exists, so a static refresh never posts to a
        // handler that is not yet set.
        instance = this;
    }

    private void initView() {
        // Sizes are fractions of the inherited screen width and height. For example, with a 1920
        // px height the switch bar is 153 px tall and each tab is 115 px tall and 368 px wide (115
        // × 3.2).
        switchModeLayout.getLayoutParams().width = width;
        switchModeLayout.getLayoutParams().height = (int) (height * 0.08);
        chatMessageModeLayout.getLayoutParams().height = (int) (height * 0.06);
        chatMessageModeLayout.getLayoutParams().width = (int) (chatMessageModeLayout
                .getLayoutParams().height * 3.2);

        systemMessageModeLayout.getLayoutParams().height = chatMessageModeLayout
                .getLayoutParams().height;
        systemMessageModeLayout.getLayoutParams().width = chatMessageModeLayout
                .getLayoutParams().width;

        // Indicator dots are square, 1% of the height: 19 px for a 1920 px screen.
        chatMessageModeChoosenImage.getLayoutParams().width = (int) (height * 0.01);
        chatMessageModeChoosenImage.getLayoutParams().height = chatMessageModeChoosenImage
                .getLayoutParams().width;

        systemMessageModeChoosenImage.getLayoutParams().width = chatMessageModeChoosenImage
                .getLayoutParams().width;
        systemMessageModeChoosenImage.getLayoutParams().height = chatMessageModeChoosenImage
                .getLayoutParams().width;

        // With a 1080 px width this frame is 172 px wide and its square icon 86 px.
        switchOperateFrameLayout.getLayoutParams().width = (int) (width * 0.16);

        switchOperateFrameImage.getLayoutParams().width = (int) (width * 0.08);
        switchOperateFrameImage.getLayoutParams().height = switchOperateFrameImage
                .getLayoutParams().width;

        ((RelativeLayout.LayoutParams) chatHistoryIntroductionText
                .getLayoutParams()).topMargin = (int) (height * 0.1);

        searchBarLayout.getLayoutParams().height = (int) (height * 0.1);

        chatMessageModeText.setTextSize(Constant.modeText);
        systemMessageModeText.setTextSize(Constant.modeText);
        chatHistoryIntroductionText
                .setTextSize(Constant.introductionTextSize);
    }

    private void initData() {
        // Starts at the chat page, which is the first item of viewList and so the pager's initial
        // page.
        currentPageIndex = 0;

        chatMessageModeText.setText("聊天历史");
        systemMessageModeText.setText("系统消息");
        switchOperateFrameLayout.setVisibility(View.GONE);

        viewList = new ArrayList<View>();
        viewList.add(chatMessageView);
        viewList.add(systemMessageView);

        modeChoosenText = new TextView[] { chatMessageModeText,
                systemMessageModeText };

        modeChoosenImage = new ImageView[] { chatMessageModeChoosenImage,
                systemMessageModeChoosenImage };

        messagePagerAdapter = new PriviDorPagerAdapter(viewList);
        messageViewPager.setAdapter(messagePagerAdapter);

        // Only conversations that hold at least one message are loaded, sorted by last chat time.
        EMConversationList = loadConversationsWithRecentChat();

        if (EMConversationList == null)
            EMConversationList = new ArrayList<EMConversation>();

        chatMessageAdapter = new ChatMessageHistoryAdapter(getActivity(),
                R.layout.row_chat_history, EMConversationList, width, height);

        // The system adapter is obtained from a shared getInstance and is given
        // Constant.systemMessageList itself, so new entries appear after notifyDataSetChanged.
        systemMessageAdapter = SystemMessageHistoryAdapter.getInstance(
                getActivity(), R.layout.row_system_message,
                Constant.systemMessageList, width, height);

        Time.getInstance().refresh();

        chatMessageListView.setAdapter(chatMessageAdapter);
        systemMessageListView.setAdapter(systemMessageAdapter);

        chatMessageModeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The guard skips setCurrentItem when the tab is already shown, so the page
                // listener does not restyle the same tab.
                if (currentPageIndex != chatMessagePage)
                    messageViewPager.setCurrentItem(chatMessagePage);
            }
        });

        systemMessageModeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (currentPageIndex != systemMessagePage)
                    messageViewPager.setCurrentItem(systemMessagePage);
            }
        });

        chatMessageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent,
                    final View view, final int position, final long id) {
                final EMConversation conversation = chatMessageAdapter
                        .getItem(position);

                // If the conversation's user name is not a number, the id stays 0 and that 0 is
                // compared with the own user id and passed on.
                int songFriendUserId = 0;

                try {
                    songFriendUserId = Integer.parseInt(conversation
                            .getUserName());
                } catch (final Exception e) {
                    DebugFunction.error("解析歌友UserId失败", e.toString());
                }

                // A conversation whose id equals the signed-in user's id gets a toast instead of
                // opening ChatMessageActivity.
                if (songFriendUserId == application.getUser_2().getUserId())
                    application
                            .showToast("不能和自己聊天", "ChatHistoryFragment", false);
                else {
                    intent = new Intent(getActivity(),
                            ChatMessageActivity.class);

                    intent.putExtra("SongFriendUserId", songFriendUserId);

                    startActivity(intent);
                }
            }
        });

        // Registering the list is what makes long presses call onCreateContextMenu and deliver an
        // AdapterContextMenuInfo to onContextItemSelected.
        registerForContextMenu(chatMessageListView);

        chatMessageListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                hideKeyboard();
                // Returning false leaves the event unconsumed, so the list still scrolls and
                // handles clicks after the keyboard is hidden.
                return false;
            }
        });

        searchContent.addTextChangedListener(new PriviDorTextWatcher() {
            @Override
            public void onTextChanged(final CharSequence s,
                    final int start, final int before, final int count) {
                // Filtering runs on every keystroke. The clear icon is INVISIBLE rather than GONE
                // when the text is empty, so the search bar keeps its layout.
                chatMessageAdapter.getFilter().filter(s);
                if (s.length() > 0)
                    clearSearchImage.setVisibility(View.VISIBLE);
                else
                    clearSearchImage.setVisibility(View.INVISIBLE);
            }
        });

        clearSearchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Clearing the text fires onTextChanged with an empty string, which resets the
                // filter and hides this icon.
                searchContent.getText().clear();
            }
        });

        // Every message code posted by the refresh helpers is handled here, which defers list and
        // notification work away from the caller's call stack.
        chatMessageHistoryHandler = new PriviDorHandler(getActivity()) {
            @Override
            public void handleMessage(final Message msg) {
                switch (msg.what) {
                case refreshSongFriendPhoto:
                    chatMessageAdapter.notifyDataSetChanged();
                    break;

                case refreshChatMessageHistory:
                    // The reload is a fresh query of all conversations. If it returns null, the
                    // old list and adapter are left untouched.
                    final List<EMConversation> recentEMConversationList = loadConversationsWithRecentChat();

                    if (recentEMConversationList != null) {
                        final int recentEMConversationListLength = recentEMConversationList
                                .size();

                        // The shared list is cleared and refilled rather than replaced, so
                        // chatMessageAdapter keeps working on the same list object.
                        EMConversationList.clear();
                        for (int i = 0; i < recentEMConversationListLength; i++)
                            EMConversationList
                                    .add(recentEMConversationList.get(i));

                        chatMessageAdapter.notifyDataSetChanged();
                    }

                    // The empty-history introduction shows only when Constant.register is true and
                    // no conversation remains; otherwise it is hidden.
                    if (!Constant.register
                            || EMConversationList.size() != 0)
                        chatHistoryIntroductionText.setVisibility(View.GONE);
                    else
                        chatHistoryIntroductionText
                                .setVisibility(View.VISIBLE);
                    break;

                case refreshSystemMessage:
                    systemMessageAdapter.notifyDataSetChanged();
                    // The newest system message is also shown as a notification.
                    final SystemMessage systemMessage = Constant.systemMessageList
                            .get(Constant.systemMessageList.size() - 1);
                    new SystemMessageNotification(getActivity(), systemMessage.getId()).show(
                            systemMessage.getSenderName(), systemMessage.getMessageContent(),
                            CommonFunction.handleSystemMessageSendTime(systemMessage.getSendTime()));
                    break;

                default:
                    break;
                }
            }
        };

        messageViewPager
                .setOnPageChangeListener(new PriviDorOnPageChangeListener() {
                    @Override
                    public void onPageSelected(final int pageIndex) {
                        // Order matters: the old page's tab, text colour and dot are reset using
                        // currentPageIndex before the new page is styled and the index
                        // overwritten. Going from 0 to 1 resets the left tab and styles the right
                        // one.
                        switch (currentPageIndex) {
                        case chatMessagePage:
                            chatMessageModeLayout
                                    .setBackgroundResource(R.drawable.normal_left);
                            break;

                        case systemMessagePage:
                            systemMessageModeLayout
                                    .setBackgroundResource(R.drawable.normal_right);
                            break;

                        default:
                            break;
                        }

                        modeChoosenText[currentPageIndex]
                                .setTextColor(CommonFunction
                                        .getColorByResourceId(R.color.normal_text_gray));
                        modeChoosenImage[currentPageIndex]
                                .setVisibility(View.GONE);

                        switch (pageIndex) {
                        case chatMessagePage:
                            chatMessageModeLayout
                                    .setBackgroundResource(R.drawable.normal_left_chosen);
                            break;

                        case systemMessagePage:
                            systemMessageModeLayout
                                    .setBackgroundResource(R.drawable.normal_right_chosen);
                            break;

                        default:
                            break;
                        }

                        modeChoosenText[pageIndex]
                                .setTextColor(CommonFunction
                                        .getColorByResourceId(R.color.white));
                        modeChoosenImage[pageIndex].setVisibility(View.VISIBLE);

                        // Updating the index last keeps the next call able to find the page it
                        // must unstyle.
                        currentPageIndex = pageIndex;
                    }
                });

        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("您还没有歌友的消息\n\n");
        stringBuilder.append("以后您与歌友的聊天\n");
        stringBuilder.append("都会在这里记录\n\n");
        stringBuilder.append("试试敲三下击音耳机\n开始寻歌友吧");
        chatHistoryIntroductionText.setText(stringBuilder.toString());
    }

    private void hideKeyboard() {
        // Hides the soft keyboard opened for the search box when the list is touched.
        CommonFunction.hideSoftInputFromWindow(searchContent);
    }

    @Override
    public void onDestroy() {
        // Clearing the static reference makes later static refresh calls do nothing.
        instance = null;
        super.onDestroy();
    }

    @Override
    public void OnSelected() {

    }

    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v,
            final ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getActivity().getMenuInflater()
                .inflate(R.menu.delete_message, menu);
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
        case R.id.delete_message:
            try {
                // The position comes from the context-menu info of the long-pressed row, resolved
                // through the adapter, so it points at the shown, possibly filtered, item.
                final EMConversation deletingConversation = chatMessageAdapter
                        .getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
                // The conversation is deleted from the chat library first, then removed from the
                // adapter, and then the main activity's unread label is recalculated.
                EMChatManager.getInstance().deleteConversation(
                        deletingConversation.getUserName(),
                        deletingConversation.isGroup());

                chatMessageAdapter.remove(deletingConversation);
                chatMessageAdapter.notifyDataSetChanged();
                MainActivity.getInstance().updateUnreadLabel();

            } catch (final Exception e) {
                // Any failure is only logged, and the item still counts as handled because true is
                // returned.
                DebugFunction.error("删除聊天历史失败", e.toString());
            }
            return true;
        default:
            break;
        }
        return super.onContextItemSelected(item);
    }

    // Creates a bare fragment when none is registered. Its views and handler exist only after it
    // is attached and onActivityCreated has run.
    public static MessageFragment getInstance() {
        if (instance == null)
            instance = new MessageFragment();
        return instance;
    }

    private void refreshedSystemMessage() {
        // Posts refreshSystemMessage to the handler; the adapter refresh and notification happen
        // when it is handled.
        Message.obtain(chatMessageHistoryHandler, refreshSystemMessage).sendToTarget();
    }

    // Called when a system message has been added to Constant.systemMessageList.
    public static void refreshSystemMessage() {
        if (instance != null)
            instance.refreshedSystemMessage();
    }

    private void refreshedSongFriendPhoto() {
        // Posts refreshSongFriendPhoto, which only re-renders the chat rows.
        Message.obtain(chatMessageHistoryHandler, refreshSongFriendPhoto).sendToTarget();
    }

    public static void refreshSongFriendPhoto() {
        if (instance != null)
            instance.refreshedSongFriendPhoto();
    }

    // Posts refreshChatMessageHistory, which reloads all conversations in handleMessage.
    private void refreshedChatMessageHistory() {
        Message.obtain(chatMessageHistoryHandler, refreshChatMessageHistory).sendToTarget();
    }

    public static void refreshChatMessageHistory() {
        if (instance != null)
            instance.refreshedChatMessageHistory();
    }

    private List<EMConversation> loadConversationsWithRecentChat() {
        final Hashtable<String, EMConversation> conversations = EMChatManager
                .getInstance().getAllConversations();
        final List<EMConversation> conversationList = new ArrayList<EMConversation>();

        // Conversations with no messages are skipped, so empty chats never appear in the history
        // list.
        for (final EMConversation conversation : conversations.values())
            if (conversation.getAllMessages().size() != 0)
                conversationList.add(conversation);

        // Sorting is done in place by last chat time before the list is returned; the result is
        // never null.
        CommonFunction.sortConversationByLastChatTime(conversationList);
        return conversationList;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the fragment reloads the conversation list, picking up chats made in
        // ChatMessageActivity.
        refreshedChatMessageHistory();
    }

    // Needs onActivityCreated to have bound errorLayout and connectErrorContentText;
    // hideConnectErrorLayout reverses only the visibility.
    public void showConnectErrorLayout(final String errorMessage) {
        errorLayout.setVisibility(View.VISIBLE);
        connectErrorContentText.setText(errorMessage);
    }

    public void hideConnectErrorLayout() {
        errorLayout.setVisibility(View.GONE);
    }
}
