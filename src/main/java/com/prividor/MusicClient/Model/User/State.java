/*
 * Saves a snapshot of the logged-in session to one LitePal row so a restarted process can bring
 * the user back. updateState writes the current user, account, password, channel and code with
 * Resume set to 1 while a user is loaded, and destoryState writes Resume 0. getState runs only
 * when no user is loaded: it rebuilds the user and the application's base information from a
 * resumable row, or inserts a blank non-resumable row if the table is empty. Every update goes to
 * row id 1 through updateFirst.
 */
package com.prividor.MusicClient.Model.User;

import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.BaseInformation;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.FileFunction;

import org.litepal.crud.DataSupport;

/**
 * 应用运行状态
 */
public class State extends DataSupport {
    /**
     * Only a stored Resume of 1 lets getState restore the session.
     */
    private static final int canResume = 1;          // 可恢复
    private static final int cannotResume = 0;       // 不可恢复
    private int Resume;         // 是否允许重新恢复
    private int UserId;
    private int ChannelId;
    private String Account;
    private String Password;
    private String JPCode;

    public State() {
        // -1 matches neither constant, so a State whose Resume is never set counts as not
        // resumable.
        Resume = -1;
        ChannelId = -1;
    }

    public int getResume() {
        return Resume;
    }

    public void setResume(int resume) {
        Resume = resume;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public int getChannelId() {
        return ChannelId;
    }

    public void setChannelId(int channelId) {
        ChannelId = channelId;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getJPCode() {
        return JPCode;
    }

    public void setJPCode(String JPCode) {
        this.JPCode = JPCode;
    }

    private void updateFirst() {
        // Writes to row id 1 only.
        this.update(1);
    }

    /**
     * 更新内存中的数据到Sqlite中
     */
    public static void updateState() {
        PriviDorApplication application = PriviDorApplication.getInstance();
        // With no loaded user nothing is written and the previous snapshot stays.
        if (PriviDorUser.isExist()) {
            BaseInformation baseInfromation = application.getBaseInformation();
            State state = new State();
            state.setResume(canResume);
            state.setUserId(application.getUser_2().getUserId());
            state.setJPCode(application.getUser_2().getJPCode());
            state.setAccount(baseInfromation.getAccount());
            state.setPassword(baseInfromation.getPassword());
            state.setChannelId(baseInfromation.getChannelId());
            try {
                // A failed update is logged and swallowed, leaving the old row in place.
                state.updateFirst();
                DebugFunction.log("数据库操作", "更新程序状态，以保证程序重启时可获取必要数据");
            } catch (Exception e) {
                DebugFunction.error("数据库操作:更新用户状态操作异常", e.toString());
            }
        }
    }

    /**
     * 获取在数据库中保存的状态
     */
    public static void getState() {
        PriviDorApplication application = PriviDorApplication.getInstance();
        try {
            // Restores only when no user is loaded, so an active session is never overwritten from
            // the database.
            if (!PriviDorUser.isExist()) {
                State state = DataSupport.findFirst(State.class);
                if (state != null) {
                    DebugFunction.log("数据库操作", "检查存储的用户状态情况 Resume:" + state.getResume());
                    if (state.getResume() == canResume) {
                        BaseInformation baseInformation = new BaseInformation();
                        baseInformation.setAccount(state.getAccount());
                        baseInformation.setPassword(state.getPassword());
                        baseInformation.setChannelId(state.getChannelId());
                        int userId = state.getUserId();
                        // 0 is the placeholder id written into a blank row, so such a row restores
                        // nothing.
                        if (userId != 0) {
                            // The user's directory is created before loading the user, and isExist
                            // is checked again because getUser may leave no user loaded.
                            FileFunction.createDirectory(userId);
                            PriviDorUser.getUser(userId);
                            if (PriviDorUser.isExist()) {
                                // Base information and code are applied only once the user exists,
                                // so a failed load leaves application state unchanged.
                                application.setBaseInformation(baseInformation);
                                application.getUser_2().setJPCode(state.getJPCode());
                            }
                        }
                    }
                } else {
                    DebugFunction.log("数据库操作", "保存用户状态数据 ");
                    // Empty table: insert a placeholder with Resume 0, user 0 and empty strings so
                    // later updateFirst calls have a row to change.
                    State state1 = new State();
                    state1.setResume(cannotResume);
                    state1.setUserId(0);
                    state1.setAccount("");
                    state1.setPassword("");
                    state1.setChannelId(0);
                    state1.setJPCode("");
                    state1.saveThrows();
                }
            }
        } catch (Exception e) {
            DebugFunction.error("数据库操作:获取用户状态异常", e.toString());
        }
    }

    /**
     * 销毁在数据库中保存的状态
     */
    public static void destoryState() {
        State state = new State();
        // Only Resume is set explicitly; the other fields keep their constructor or Java default
        // values.
        state.setResume(cannotResume);
        try {
            state.updateFirst();
            DebugFunction.log("数据库操作", "销毁存储的用户状态数据 ");
        } catch (Exception e) {
            DebugFunction.error("数据库操作:销毁存储的用户状态数据异常", e.toString());
        }
    }
}
