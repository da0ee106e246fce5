/*
 * Shows the device's local music folders as list rows, each with a name, a song count and a
 * highlight when that folder is the one playing. A row works in one of two modes, chosen by the
 * shared check flag. In normal mode, a toggle expands one row at a time to show its delete and
 * collect actions. In multi-select mode, rows show checkboxes and the chosen folders are kept in a
 * sparse array keyed by list position. Click handlers and the interface methods change the flag,
 * the expanded index or the selection, then call notifyDataSetChanged so getView redraws every row
 * from that state; the batch collect and delete then run UpdateFunction.updateLocalMusic.
 */
package com.prividor.MusicClient.Control.Folder.Local;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import com.prividor.MusicClient.Control.Music.Local.LocalFolderMusicActivity;
import com.prividor.MusicClient.Control.LocalMusic.LocalMusicActivity;
import com.prividor.MusicClient.Control.LocalMusic.SearchLocalMusicActivity;
import com.prividor.MusicClient.Model.LocalMusicFolder;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.UpdateFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.ChooseItemInterface;
import com.prividor.MusicClient.Tool.PriviDorInterface.MultipleChooseAdapterInterface;
import com.prividor.MusicClient.Tool.PriviDorSparseArray;
import com.prividor.MusicClient.Tool.Data.MusicType;

import java.util.ArrayList;

/**
 * 本地音乐文件夹适配器
 *
 */
public class LocalFolderAdapter extends ArrayAdapter<LocalMusicFolder>
        implements ChooseItemInterface, MultipleChooseAdapterInterface {

    /**
     * Width and height are the reference sizes that every row dimension in initAdapterView is
     * scaled from.
     */
    private int width;
    private int height;

    /**
     * Chooses which activity receives the selection count in updateMultipleChosenNumber.
     */
    private int activityId;

    private ArrayList<LocalMusicFolder> localFolderList;
    private LayoutInflater layoutInflater;
    private static final int adapterViewResourceId = R.layout.row_local_folder;
    /**
     * Refers to whichever row's holder was last inflated or bound; getView reloads it from the
     * view tag before each use.
     */
    private LocalFolderViewHolder localFolderViewHolder;

    /**
     * True while in multi-select mode; it switches getView between showing checkboxes and showing
     * the expand toggle.
     */
    private boolean check;
    /**
     * Position of the single expanded row, or -1 when none is expanded.
     */
    private int index;
    /**
     * Keys are list positions and values are the folders at those positions when they were chosen;
     * its size is the count reported to the activity.
     */
    private PriviDorSparseArray<LocalMusicFolder> folderChooseSparseArray;

    public LocalFolderAdapter(Activity activityContext,ArrayList<LocalMusicFolder> localFolderList,int width,int height,int activityId) {
        super(activityContext, adapterViewResourceId, localFolderList);

        this.width = width;
        this.height = height;
        this.activityId = activityId;
        this.localFolderList = localFolderList;
        layoutInflater = LayoutInflater.from(activityContext);

        check = false;
        index = -1;

        folderChooseSparseArray = new PriviDorSparseArray<>();
    }

    /**
     * Inflates a new row, caches its child views in a holder stored as the view tag, and sizes
     * them as fractions of width and height. For example, with width 1080 and height 1920 the row
     * is (int)(1920*0.115)=220 tall, the checkbox column is (int)(1080*0.135)=145 wide and the
     * checkbox icon is (int)(1080*0.0675)=72 square. The (int) casts truncate, so sizes round
     * down.
     */
    private View initAdapterView(ViewGroup parent) {
        View convertView = layoutInflater.inflate(adapterViewResourceId, parent, false);

        localFolderViewHolder = new LocalFolderViewHolder();

        localFolderViewHolder.folderNameView = convertView.findViewById(R.id.folderNameView);
        localFolderViewHolder.folderMusicNumberView = convertView.findViewById(R.id.folderMusicNumberView);

        localFolderViewHolder.deleteText = convertView.findViewById(R.id.deleteText);
        localFolderViewHolder.collectText = convertView.findViewById(R.id.collectText);

        localFolderViewHolder.folderImageView = convertView.findViewById(R.id.folderImageView);

        localFolderViewHolder.checkboxImage = convertView.findViewById(R.id.checkboxImage);
        localFolderViewHolder.checkboxCheckedImage = convertView.findViewById(R.id.checkboxCheckedImage);
        localFolderViewHolder.pullDownImage = convertView.findViewById(R.id.pullDownImage);
        localFolderViewHolder.pushUpImage = convertView.findViewById(R.id.pushUpImage);
        localFolderViewHolder.deleteImage = convertView.findViewById(R.id.deleteImage);
        localFolderViewHolder.collectImage = convertView.findViewById(R.id.collectImage);

        localFolderViewHolder.folderLayout = convertView.findViewById(R.id.folderLayout);
        localFolderViewHolder.folderInformationLayout = convertView.findViewById(R.id.folderInformationLayout);
        localFolderViewHolder.checkboxLayout = convertView.findViewById(R.id.checkboxLayout);
        localFolderViewHolder.deleteLayout = convertView.findViewById(R.id.deleteLayout);
        localFolderViewHolder.collectLayout = convertView.findViewById(R.id.collectLayout);
        localFolderViewHolder.changeStateLayout = convertView.findViewById(R.id.changeStateLayout);
        localFolderViewHolder.musicOperationLayout = convertView.findViewById(R.id.musicOperationLayout);

        localFolderViewHolder.folderLayout.getLayoutParams().height = (int) (height * 0.115);

        localFolderViewHolder.checkboxLayout.getLayoutParams().width = (int) (width * 0.135);
        localFolderViewHolder.checkboxImage.getLayoutParams().width = (int) (width * 0.0675);
        // Each icon takes its height from its own width so it stays square; the checked and
        // unchecked images share one size so swapping them does not shift the layout.
        localFolderViewHolder.checkboxImage.getLayoutParams().height = localFolderViewHolder.checkboxImage.getLayoutParams().width;
        localFolderViewHolder.checkboxCheckedImage.getLayoutParams().width = localFolderViewHolder.checkboxImage.getLayoutParams().width;
        localFolderViewHolder.checkboxCheckedImage.getLayoutParams().height = localFolderViewHolder.checkboxImage.getLayoutParams().width;

        ((RelativeLayout.LayoutParams)localFolderViewHolder.folderInformationLayout.getLayoutParams()).leftMargin = (int) (width * 0.04);
        ((RelativeLayout.LayoutParams)localFolderViewHolder.folderMusicNumberView.getLayoutParams()).topMargin = (int) (height * 0.009);

        localFolderViewHolder.changeStateLayout.getLayoutParams().width = (int) (width * 0.14);
        localFolderViewHolder.pullDownImage.getLayoutParams().width = (int) (width * 0.056);
        localFolderViewHolder.pullDownImage.getLayoutParams().height = localFolderViewHolder.pullDownImage.getLayoutParams().width;
        localFolderViewHolder.pushUpImage.getLayoutParams().width = localFolderViewHolder.pullDownImage.getLayoutParams().width;
        localFolderViewHolder.pushUpImage.getLayoutParams().height = localFolderViewHolder.pullDownImage.getLayoutParams().width;
        localFolderViewHolder.musicOperationLayout.getLayoutParams().height = (int) (height * 0.08);
        localFolderViewHolder.deleteImage.getLayoutParams().width = (int) (width * 0.06);
        localFolderViewHolder.deleteImage.getLayoutParams().height = localFolderViewHolder.deleteImage.getLayoutParams().width;
        localFolderViewHolder.collectImage.getLayoutParams().width = localFolderViewHolder.deleteImage.getLayoutParams().width;
        localFolderViewHolder.collectImage.getLayoutParams().height = localFolderViewHolder.deleteImage.getLayoutParams().width;

        ((RelativeLayout.LayoutParams)localFolderViewHolder.deleteText.getLayoutParams()).leftMargin = (int) (width * 0.0075);
        ((RelativeLayout.LayoutParams)localFolderViewHolder.collectText.getLayoutParams()).leftMargin = ((RelativeLayout.LayoutParams)localFolderViewHolder.deleteText.getLayoutParams()).leftMargin;

        localFolderViewHolder.folderNameView.setTextSize(18);
        localFolderViewHolder.folderMusicNumberView.setTextSize(12.5f);
        localFolderViewHolder.deleteText.setTextSize(14);

        convertView.setTag(localFolderViewHolder);

        return convertView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only rows that cannot be recycled are inflated; recycled rows keep their holder in the
        // tag.
        if (convertView == null) {
            convertView = initAdapterView(parent);
        }
        if (position <= localFolderList.size()) {
            localFolderViewHolder = (LocalFolderViewHolder) convertView.getTag();

            final LocalMusicFolder localFolder = getItem(position);

            localFolderViewHolder.folderNameView.setText(localFolder.getFolderName());
            localFolderViewHolder.folderMusicNumberView.setText(localFolder.getMusicNumber() + "首");

            // Highlighting needs both conditions: folder playback is the current music type, and
            // the playing folder is this same object (reference comparison, not equals).
            if (Constant.currentMusicType == MusicType.LocalMusicFolder &&
                    Constant.playingLocalMusicFolder == getItem(position)) {
                localFolderViewHolder.folderNameView.setTextColor(CommonFunction.getColorByResourceId(R.color.theme));
                localFolderViewHolder.folderMusicNumberView.setTextColor(CommonFunction.getColorByResourceId(R.color.theme));
            } else {
                localFolderViewHolder.folderNameView.setTextColor(CommonFunction.getColorByResourceId(R.color.normal_text_deep_gray));
                localFolderViewHolder.folderMusicNumberView.setTextColor(CommonFunction.getColorByResourceId(R.color.normal_text_shallow_gray));
            }

            if (check) {
                localFolderViewHolder.checkboxLayout.setVisibility(View.VISIBLE);
                localFolderViewHolder.changeStateLayout.setVisibility(View.GONE);
                localFolderViewHolder.musicOperationLayout.setVisibility(View.GONE);

                // A recycled row may still show the checkbox state of the position it showed
                // before. These branches change visibility only when it differs from membership in
                // the selection, so after them the checked image is visible exactly when this
                // position is chosen.
                if (localFolderViewHolder.checkboxCheckedImage.getVisibility() == View.VISIBLE) {
                    if (!folderChooseSparseArray.containsKey(position)) {
                        localFolderViewHolder.checkboxCheckedImage.setVisibility(View.GONE);
                        localFolderViewHolder.checkboxImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (folderChooseSparseArray.containsKey(position)) {
                        localFolderViewHolder.checkboxCheckedImage.setVisibility(View.VISIBLE);
                        localFolderViewHolder.checkboxImage.setVisibility(View.GONE);
                    }
                }
            } else {
                localFolderViewHolder.checkboxLayout.setVisibility(View.GONE);
                localFolderViewHolder.changeStateLayout.setVisibility(View.VISIBLE);

                // As with the checkbox, visibility is changed only when the row's current state
                // differs from whether this position is the expanded one, so a recycled row drops
                // an expansion it carried over.
                if (position == index) {
                    if (localFolderViewHolder.pushUpImage.getVisibility() == View.GONE) {
                        localFolderViewHolder.pushUpImage.setVisibility(View.VISIBLE);
                        localFolderViewHolder.pullDownImage.setVisibility(View.GONE);
                        localFolderViewHolder.musicOperationLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (localFolderViewHolder.pushUpImage.getVisibility() == View.VISIBLE) {
                        localFolderViewHolder.pushUpImage.setVisibility(View.GONE);
                        localFolderViewHolder.pullDownImage.setVisibility(View.VISIBLE);
                        localFolderViewHolder.musicOperationLayout.setVisibility(View.GONE);
                    }
                }

                // Listeners are set again on every bind because the captured position changes when
                // the row view is recycled.
                localFolderViewHolder.changeStateLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking the toggle of the expanded row collapses it; clicking any other
                        // row moves the expansion there, so at most one row is open at a time.
                        if (index == position) {
                            clearIndex();
                        } else {
                            index = position;
                        }

                        notifyDataSetChanged();
                    }
                });

                localFolderViewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The folder is read again at click time from the captured position, not
                        // from the folder captured when the row was bound.
                        final LocalMusicFolder localMusicFolder = getItem(position);

                        // Removes the folder from the backing list and deletes it, then collapses
                        // the expansion; the collapse is drawn only when the list is next redrawn.
                        deleteChoose(localMusicFolder);

                        clearIndex();

                        UpdateFunction.updateLocalMusic();

                        CommonFunction.showToast(localMusicFolder.getFolderName() + "的歌曲已被删除", "LocalMusicFolderAdapter");
                    }
                });

                localFolderViewHolder.collectLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final LocalMusicFolder localMusicFolder = getItem(position);

                        collectChoose(localMusicFolder);

                        clearIndex();

                        UpdateFunction.updateLocalMusic();

                        CommonFunction.showToast(localMusicFolder.getFolderName() + "的歌曲已被收藏", "LocalMusicFolderAdapter");
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * Collecting leaves the folder in the list; only deleteChoose also removes it from the backing
     * list.
     */
    private void collectChoose(LocalMusicFolder localMusicFolder) {
        localMusicFolder.collectLocalMusicFolder();
    }

    private void deleteChoose(LocalMusicFolder localFolder) {
        // The folder is removed from the list the adapter was built on, so the adapter's items and
        // count change with it.
        localFolderList.remove(localFolder);
        localFolder.deleteLocalMusicFolder();
    }

    /**
     * Collects every chosen folder, then clears the selection and collapses the expansion. If
     * nothing is chosen, it only shows a toast.
     */
    public void collect() {
        // The size is read once before the loop and used as the bound for it.
        int folderChooseSparseArrayLength = folderChooseSparseArray.size();
        if (folderChooseSparseArrayLength != 0) {
            for (int i = 0; i < folderChooseSparseArrayLength; i++) {
                collectChoose(folderChooseSparseArray.valueAt(i));
            }

            // clearAll resets the reported count to 0 and redraws the rows before the music data
            // is refreshed.
            clearAll();

            UpdateFunction.updateLocalMusic();

            CommonFunction.showToast("已收藏选中文件夹","LocalMusicFolderAdapter",true);
        } else {
            CommonFunction.showToast("您未选中文件夹","LocalFolderAdapter",true);
        }
    }

    /**
     * Deletes every chosen folder through deleteChoose, so each is also removed from the backing
     * list; then clears the selection, refreshes the music data and shows a toast. If nothing is
     * chosen, it only shows a toast.
     */
    public void delete() {
        int folderChooseSparseArrayLength = folderChooseSparseArray.size();
        if (folderChooseSparseArrayLength != 0) {
            for (int i = 0; i < folderChooseSparseArrayLength; i++) {
                deleteChoose(folderChooseSparseArray.valueAt(i));
            }

            clearAll();

            UpdateFunction.updateLocalMusic();

            CommonFunction.showToast("已删除选中文件夹","LocalMusicFolderAdapter",true);
        } else {
            CommonFunction.showToast("您未选中文件夹","LocalMusicFolderAdapter",true);
        }
    }

    @Override
    public void chooseItem(int position) {
        if (check) {
            if (folderChooseSparseArray.containsKey(position)){
                folderChooseSparseArray.remove(position);
            }else {
                folderChooseSparseArray.put(position,getItem(position));
            }

            updateMultipleChosenNumber();
            notifyDataSetChanged();
        } else {
            // Collapses any expanded row before leaving, without a redraw.
            clearIndex();
            // The folder reaches LocalFolderMusicActivity only through
            // Constant.currentLocalMusicFolder. It must be set before startActivity, because the intent
            // carries no extra.
            Constant.currentLocalMusicFolder = getItem(position);
            Intent intent = new Intent(getContext(),LocalFolderMusicActivity.class);
            getContext().startActivity(intent);
        }
    }

    @Override
    public boolean isCheck() {
        return check;
    }

    /**
     * Enters multi-select mode and collapses any expanded row, so the action panels are hidden
     * while the checkboxes show.
     */
    @Override
    public void check() {
        check = true;
        clearIndex();
        notifyDataSetChanged();
    }

    @Override
    public void disableCheck() {
        check = false;
        clearAll();
    }

    /**
     * Does not redraw by itself; callers that need the change shown call notifyDataSetChanged
     * themselves, directly or through clearAll.
     */
    @Override
    public void clearIndex() {
        index = -1;
    }

    @Override
    public void chooseAll() {
        // The selection is rebuilt from an empty array, so its keys 0..n-1 match the current list
        // positions exactly.
        folderChooseSparseArray.clear();

        int localMusicFolderListLength = localFolderList.size();
        for (int i = 0; i < localMusicFolderListLength; i++) {
            folderChooseSparseArray.put(i, localFolderList.get(i));
        }

        updateMultipleChosenNumber();

        notifyDataSetChanged();
    }

    @Override
    public void clearAll() {
        clearIndex();

        folderChooseSparseArray.clear();

        updateMultipleChosenNumber();

        notifyDataSetChanged();
    }

    /**
     * Reports the selection size to the activity named by activityId; 44 and 46 route to the two
     * activities shown, and any other id reports nothing.
     */
    @Override
    public void updateMultipleChosenNumber() {
        switch (activityId) {
            case 44:
                LocalMusicActivity.updateMultipleChosenNumber(folderChooseSparseArray.size());
                break;
            case 46:
                SearchLocalMusicActivity.updateMultipleChosenNumber(folderChooseSparseArray.size());
                break;
        }
    }
}
