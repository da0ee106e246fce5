/*
 * Lists web search results as rows showing song name and singer/album, and each row works in one
 * of two modes chosen by the check flag. In normal mode a row can be expanded to reveal a collect
 * button. Tapping the song copies the whole result list into Constant.searchMusicList and opens
 * MusicPlayerActivity at that position. In multi-select mode, entered by check() and left by
 * disableCheck(), tapping a row toggles its position in musicChooseSparseArray, and collect() or
 * delete() then act on every chosen song and reset the selection. One shared adapter is kept
 * through getInstance() and released by destroy().
 */
package com.prividor.MusicClient.Control.WebSearch.Music;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prividor.MusicClient.Control.MusicPlayer.MusicPlayerActivity;
import com.prividor.MusicClient.Model.Music.MusicDiary;
import com.prividor.MusicClient.Model.Music.OnlineMusic;
import com.prividor.MusicClient.R;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;
import com.prividor.MusicClient.Tool.PriviDorInterface.MultipleChooseAdapterInterface;
import com.prividor.MusicClient.Tool.PriviDorSparseArray;

import java.util.ArrayList;

public class SearchMusicAdapter extends ArrayAdapter<OnlineMusic> implements MultipleChooseAdapterInterface
{
    /**
     * Shared adapter returned by getInstance(); null until the first call and again after
     * destroy().
     */
    private static SearchMusicAdapter instance;

    private static final int adapertViewResourceId = R.layout.row_search_music;

    /**
     * Reference dimensions in pixels from which initAdapterView() derives each row size as a
     * fraction.
     */
    private int width, height;
    private LayoutInflater layoutInflater;
    /**
     * Holder of the row being bound; getView() reloads it from the view's tag, so it only means
     * something during a single getView() call.
     */
    private SearchMusicViewHolder searchMusicViewHolder;
    /**
     * Compared with Constant.currentMusicType to decide whether the playing song belongs to this
     * list, and written there when a song from this list is played.
     */
    private int musicType;
    private ArrayList<OnlineMusic> searchMusicList;
    /**
     * Position of the expanded row in normal mode, or -1 when no row is expanded.
     */
    private int index;
    /**
     * True while multi-select mode is on; getView() picks the row layout from it.
     */
    private boolean check;
    /**
     * Chosen songs keyed by their adapter position, so the keys only hold while the list keeps its
     * order.
     */
    private PriviDorSparseArray<OnlineMusic> musicChooseSparseArray;

    public SearchMusicAdapter(Context context, ArrayList<OnlineMusic> onlineMusicList, int songType, int width, int height)
    {
        super(context, adapertViewResourceId, onlineMusicList);
        musicType = songType;
        this.width = width;
        this.height = height;
        searchMusicList = onlineMusicList;
        layoutInflater = LayoutInflater.from(context);
        check = false;
        index = -1;
        musicChooseSparseArray = new PriviDorSparseArray<OnlineMusic>();
    }

    /**
     * Creates the adapter on the first call only; later calls return the existing one and ignore
     * every argument, so a new list or size needs destroy() first. The resource argument is not
     * passed on, because the row layout is fixed.
     */
    synchronized public static SearchMusicAdapter getInstance(Context context, int resource, ArrayList<OnlineMusic> objects, int songType, int width, int height)
    {
        if(instance == null)
        {
            instance = new SearchMusicAdapter(context, objects, songType, width, height);
        }
        return instance;
    }

    /**
     * Empties the shared adapter and drops it so the next getInstance() builds a fresh one; does
     * nothing when none exists.
     */
    public static void destroy()
    {
        if(instance != null)
        {
            instance.clear();
            instance = null;
        }
    }

    /**
     * Inflates a row, caches its child views in a new holder stored as the row's tag, and sizes
     * them from width and height. For a 1080 x 1920 reference, the information area is
     * (int)(0.115*1920) = 220 px tall, the checkbox column (int)(0.135*1080) = 145 px wide and
     * each checkbox (int)(0.0675*1080) = 72 px square.
     */
    private View initAdapterView(ViewGroup parent)
    {
        View convertView = layoutInflater.inflate(R.layout.row_search_music, parent, false);
        searchMusicViewHolder = new SearchMusicViewHolder();
        searchMusicViewHolder.songNameView = convertView.findViewById(R.id.musicNameView);
        searchMusicViewHolder.songInformationView = convertView.findViewById(R.id.musicInformationView);
        searchMusicViewHolder.collectText = convertView.findViewById(R.id.collectText);
        searchMusicViewHolder.checkboxImage = convertView.findViewById(R.id.checkboxImage);
        searchMusicViewHolder.checkboxCheckedImage = convertView.findViewById(R.id.checkboxCheckedImage);
        searchMusicViewHolder.musicImageView = convertView.findViewById(R.id.musicImageView);
        searchMusicViewHolder.pullDownImage = convertView.findViewById(R.id.pullDownImage);
        searchMusicViewHolder.pushUpImage = convertView.findViewById(R.id.pushUpImage);
        searchMusicViewHolder.collectedImage = convertView.findViewById(R.id.collectedImage);
        searchMusicViewHolder.collectImage = convertView.findViewById(R.id.collectImage);
        searchMusicViewHolder.musicInformationLayout = convertView.findViewById(R.id.musicInformationLayout);
        searchMusicViewHolder.musicLayout = convertView.findViewById(R.id.musicLayout);
        searchMusicViewHolder.checkboxLayout = convertView.findViewById(R.id.checkboxLayout);
        searchMusicViewHolder.changeStateLayout = convertView.findViewById(R.id.changeStateLayout);
        searchMusicViewHolder.collectedLayout = convertView.findViewById(R.id.collectedLayout);
        searchMusicViewHolder.collectLayout = convertView.findViewById(R.id.collectLayout);
        searchMusicViewHolder.musicOperationLayout = convertView.findViewById(R.id.musicOperationLayout);
        searchMusicViewHolder.musicInformationLayout.getLayoutParams().height = (int)(0.115 * height);
        searchMusicViewHolder.checkboxLayout.getLayoutParams().width = (int)(0.135 * width);
        searchMusicViewHolder.checkboxImage.getLayoutParams().width = (int)(0.0675 * width);
        // The checked and unchecked checkbox images get the same square size, so swapping their
        // visibility keeps the same space.
        searchMusicViewHolder.checkboxImage.getLayoutParams().height = searchMusicViewHolder.checkboxImage.getLayoutParams().width;
        searchMusicViewHolder.checkboxCheckedImage.getLayoutParams().width = searchMusicViewHolder.checkboxImage.getLayoutParams().width;
        searchMusicViewHolder.checkboxCheckedImage.getLayoutParams().height = searchMusicViewHolder.checkboxImage.getLayoutParams().width;
        ((RelativeLayout.LayoutParams)searchMusicViewHolder.musicLayout.getLayoutParams()).leftMargin = (int)(0.04 * width);
        ((RelativeLayout.LayoutParams)searchMusicViewHolder.musicLayout.getLayoutParams()).rightMargin = ((RelativeLayout.LayoutParams)searchMusicViewHolder.musicLayout.getLayoutParams()).leftMargin;
        ((RelativeLayout.LayoutParams)searchMusicViewHolder.songInformationView.getLayoutParams()).topMargin = (int)(0.009 * height);
        // The expand column and, below, the collected marker column share one width of
        // (int)(0.14*width), e.g. 151 px at 1080.
        searchMusicViewHolder.changeStateLayout.getLayoutParams().width = (int)(0.14 * width);
        searchMusicViewHolder.pullDownImage.getLayoutParams().width = (int)(0.056 * width);
        searchMusicViewHolder.pullDownImage.getLayoutParams().height = searchMusicViewHolder.pullDownImage.getLayoutParams().width;
        searchMusicViewHolder.pushUpImage.getLayoutParams().width = searchMusicViewHolder.pullDownImage.getLayoutParams().width;
        searchMusicViewHolder.pushUpImage.getLayoutParams().height = searchMusicViewHolder.pullDownImage.getLayoutParams().width;
        searchMusicViewHolder.collectedLayout.getLayoutParams().width = searchMusicViewHolder.changeStateLayout.getLayoutParams().width;
        searchMusicViewHolder.musicOperationLayout.getLayoutParams().height = (int)(0.08 * height);
        searchMusicViewHolder.collectImage.getLayoutParams().width = (int)(0.06 * width);
        searchMusicViewHolder.collectImage.getLayoutParams().height = searchMusicViewHolder.collectImage.getLayoutParams().width;
        ((RelativeLayout.LayoutParams)searchMusicViewHolder.collectText.getLayoutParams()).leftMargin = (int)(0.0075 * height);
        // setTextSize(float) is read by the platform as scaled pixels, so these sizes follow the
        // user's font scale rather than width or height.
        searchMusicViewHolder.songNameView.setTextSize(18.0f);
        searchMusicViewHolder.songInformationView.setTextSize(12.5f);
        searchMusicViewHolder.collectText.setTextSize(15.0f);
        // Stored as the tag so getView() can fetch these references from a recycled row without
        // looking them up again.
        convertView.setTag(searchMusicViewHolder);
        return convertView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // A row is inflated only when no recycled view is offered; otherwise an old row is
        // rebound, so every visibility below has to be set again for the current item.
        if(convertView == null)
        {
            convertView = initAdapterView(parent);
        }
        searchMusicViewHolder = (SearchMusicViewHolder)convertView.getTag();
        final OnlineMusic searchMusic = getItem(position);
        searchMusicViewHolder.songInformationView.setText(searchMusic.getSingerName() + " - " + searchMusic.getSongAlbum());
        searchMusicViewHolder.songNameView.setText(searchMusic.getSongName());
        // Highlights the row in the theme color only when this list's type is the one playing and
        // the playing song is this very object, compared by reference, not by content.
        if(Constant.currentMusicType == musicType && MusicFunction.getPlayingOnlineMusic() == searchMusic)
        {
            searchMusicViewHolder.songNameView.setTextColor(CommonFunction.getColorByResourceId(R.color.theme));
            searchMusicViewHolder.songInformationView.setTextColor(CommonFunction.getColorByResourceId(R.color.theme));
        }
        else
        {
            searchMusicViewHolder.songNameView.setTextColor(CommonFunction.getColorByResourceId(R.color.normal_text_deep_gray));
            searchMusicViewHolder.songInformationView.setTextColor(CommonFunction.getColorByResourceId(R.color.normal_text_shallow_gray));
        }
        // Multi-select mode: the checkbox column and collected marker show, the expand toggle
        // turns INVISIBLE so it still keeps its space, and the operation strip is hidden.
        if(check)
        {
            searchMusicViewHolder.checkboxLayout.setVisibility(View.VISIBLE);
            searchMusicViewHolder.changeStateLayout.setVisibility(View.INVISIBLE);
            searchMusicViewHolder.collectedLayout.setVisibility(View.VISIBLE);
            searchMusicViewHolder.musicOperationLayout.setVisibility(View.GONE);
            // A recycled row may carry the checkbox state of another position, so the images are
            // swapped only when the shown state disagrees with whether this position is chosen.
            if(searchMusicViewHolder.checkboxCheckedImage.getVisibility() == View.VISIBLE)
            {
                if(!musicChooseSparseArray.containsKey(position))
                {
                    searchMusicViewHolder.checkboxCheckedImage.setVisibility(View.GONE);
                    searchMusicViewHolder.checkboxImage.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                if(musicChooseSparseArray.containsKey(position))
                {
                    searchMusicViewHolder.checkboxCheckedImage.setVisibility(View.VISIBLE);
                    searchMusicViewHolder.checkboxImage.setVisibility(View.GONE);
                }
            }
            if(searchMusic.isCollected())
            {
                searchMusicViewHolder.collectedImage.setVisibility(View.VISIBLE);
            }
            else
            {
                searchMusicViewHolder.collectedImage.setVisibility(View.GONE);
            }
            // Replaces any play listener left from normal mode; each tap flips this position in
            // the selection and redraws all rows.
            searchMusicViewHolder.musicInformationLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if(musicChooseSparseArray.containsKey(position))
                    {
                        musicChooseSparseArray.remove(position);
                    }
                    else
                    {
                        musicChooseSparseArray.put(position, getItem(position));
                    }
                    updateMultipleChosenNumber();
                    notifyDataSetChanged();
                }
            });
        }
        else
        {
            // Normal mode: the collect icon shows whether the song is already collected.
            searchMusicViewHolder.checkboxLayout.setVisibility(View.GONE);
            searchMusicViewHolder.changeStateLayout.setVisibility(View.VISIBLE);
            searchMusicViewHolder.collectedLayout.setVisibility(View.GONE);
            if(searchMusic.isCollected())
            {
                searchMusicViewHolder.collectImage.setImageResource(R.drawable.collected);
            }
            else
            {
                searchMusicViewHolder.collectImage.setImageResource(R.drawable.collect);
            }
            // Only the row at index is expanded. The pushUp image's visibility stands for the
            // expanded state, so views change only when a recycled row shows the other state.
            if(position == index)
            {
                if(searchMusicViewHolder.pushUpImage.getVisibility() != View.VISIBLE)
                {
                    searchMusicViewHolder.pushUpImage.setVisibility(View.VISIBLE);
                    searchMusicViewHolder.pullDownImage.setVisibility(View.GONE);
                    searchMusicViewHolder.musicOperationLayout.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                if(searchMusicViewHolder.pushUpImage.getVisibility() == View.VISIBLE)
                {
                    searchMusicViewHolder.pushUpImage.setVisibility(View.GONE);
                    searchMusicViewHolder.pullDownImage.setVisibility(View.VISIBLE);
                    searchMusicViewHolder.musicOperationLayout.setVisibility(View.GONE);
                }
            }
            // Tapping the toggle of the expanded row collapses it, and tapping another row moves
            // the expansion there, so at most one row is open.
            searchMusicViewHolder.changeStateLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if(index == position)
                    {
                        clearIndex();
                    }
                    else
                    {
                        index = position;
                    }
                    notifyDataSetChanged();
                }
            });
            // Collects only this row's song, collapses the row and confirms with a toast naming
            // the song.
            searchMusicViewHolder.collectLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    OnlineMusic onlineMusic = getItem(position);
                    collectChoose(onlineMusic);
                    clearIndex();
                    notifyDataSetChanged();
                    CommonFunction.showToast("已收藏" + onlineMusic.getSongName(), "LocalMusicItemAdapter");
                }
            });
            // Opens the player at this position. When another list type was playing, the type is
            // switched and the player is told through the changePlayingMusicType extra. The
            // results are copied item by item into Constant.searchMusicList after clearing it.
            searchMusicViewHolder.musicInformationLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), MusicPlayerActivity.class);
                    if(Constant.currentMusicType != musicType)
                    {
                        Constant.currentMusicType = musicType;
                        intent.putExtra("changePlayingMusicType", true);
                    }
                    Constant.searchMusicList.clear();
                    int searchMusicListLength = searchMusicList.size();
                    for(int i = 0; i < searchMusicListLength; i++)
                    {
                        Constant.searchMusicList.add(searchMusicList.get(i));
                    }
                    // The index extra matches the position in the copied list because the copy
                    // keeps the order.
                    intent.putExtra("index", position);
                    intent.putExtra("fromActivityId", 53);
                    getContext().startActivity(intent);
                }
            });
        }
        return convertView;
    }

    private void deleteChoose(OnlineMusic onlineMusic)
    {
        onlineMusic.delete();
    }

    /**
     * Calls delete() on each chosen song, then clears the selection and redraws; with nothing
     * chosen it only shows a toast. Entries are not removed from the list here.
     */
    public void delete()
    {
        int musicChooseSparseArrayLength = musicChooseSparseArray.size();
        if(musicChooseSparseArrayLength != 0)
        {
            for(int i = 0; i < musicChooseSparseArrayLength; i++)
            {
                deleteChoose(musicChooseSparseArray.valueAt(i));
            }
            clearAll();
            CommonFunction.showToast("已删除选中歌曲", SearchMusicAdapter.class.getSimpleName(), true);
        }
        else
        {
            CommonFunction.showToast("您未选中歌曲", SearchMusicAdapter.class.getSimpleName(), true);
        }
    }

    /**
     * Marks the song collected, then uploads a MusicDiary built from it with the default marked
     * state and collect flag 1.
     */
    private void collectChoose(OnlineMusic onlineMusic)
    {
        onlineMusic.collect();
        MusicDiary musicDiary = new MusicDiary(onlineMusic);
        musicDiary.setDefaultMarkedState();
        musicDiary.setCollectFlag(1);
        MusicFunction.UploadMusicDiary(musicDiary, false);
    }

    /**
     * Same flow as delete(): collects each chosen song through collectChoose() and resets the
     * selection, or only shows a toast when none is chosen.
     */
    public void collect()
    {
        int musicChooseSparseArrayLength = musicChooseSparseArray.size();
        if(musicChooseSparseArrayLength != 0)
        {
            for(int i = 0; i < musicChooseSparseArrayLength; i++)
            {
                collectChoose(musicChooseSparseArray.valueAt(i));
            }
            clearAll();
            CommonFunction.showToast("已收藏选中歌曲", SearchMusicAdapter.class.getSimpleName(), true);
        }
        else
        {
            CommonFunction.showToast("您未选中歌曲", SearchMusicAdapter.class.getSimpleName(), true);
        }
    }

    @Override
    public boolean isCheck()
    {
        return check;
    }

    /**
     * Enters multi-select mode and collapses any expanded row so its operation strip does not stay
     * open.
     */
    @Override
    public void check()
    {
        check = true;
        clearIndex();
        notifyDataSetChanged();
    }

    /**
     * Leaves multi-select mode; clearAll() drops the selection and redraws, so the rows return to
     * normal mode.
     */
    @Override
    public void disableCheck()
    {
        check = false;
        clearAll();
    }

    @Override
    public void updateMultipleChosenNumber()
    {
    }

    @Override
    public void clearIndex()
    {
        index = -1;
    }

    /**
     * Rebuilds the selection with every position from 0 to size-1; an empty list leaves it empty.
     */
    @Override
    public void chooseAll()
    {
        musicChooseSparseArray.clear();
        int onlineMusicListLength = searchMusicList.size();
        for(int i = 0; i < onlineMusicListLength; i++)
        {
            musicChooseSparseArray.put(i, searchMusicList.get(i));
        }
        updateMultipleChosenNumber();
        notifyDataSetChanged();
    }

    @Override
    public void clearAll()
    {
        clearIndex();
        musicChooseSparseArray.clear();
        updateMultipleChosenNumber();
        notifyDataSetChanged();
    }
}
