/*
 * Supplies shared comparators that order MusicDiary entries from largest to smallest by id,
 * collected count or heard count. Each returns 0 for equal values, 1 when the first value is
 * smaller and -1 otherwise.
 */
package com.prividor.MusicClient.Tool.Comparator;

import com.prividor.MusicClient.Model.Music.MusicDiary;

import java.util.Comparator;

public class MusicDiaryComparator {

    /**
     * These comparators have no fields, so one shared instance per ordering can be passed to any
     * sort.
     */
    public static MusicDiaryIdComparator musicDiaryIdComparator = new MusicDiaryIdComparator();
    public static MusicDiarCollectNumberComparator musicDiaryCollectNumberComparator = new MusicDiarCollectNumberComparator();
    public static MusicDiarHeardNumberComparator musicDiaryHeardNumberComparator = new MusicDiarHeardNumberComparator();


    public static class MusicDiaryIdComparator implements Comparator<MusicDiary>
    {
        @Override
        public int compare(MusicDiary musicDiary1, MusicDiary musicDiary2) {
            // Example: ids 3 and 5 give 1, which places the diary with id 5 first; equal ids
            // return 0.
            return musicDiary1.getMusicDiaryId() == musicDiary2.getMusicDiaryId() ? 0 : musicDiary1.getMusicDiaryId() < musicDiary2.getMusicDiaryId() ? 1 : -1;
        }
    }

    public static class MusicDiarCollectNumberComparator implements Comparator<MusicDiary>
    {
        @Override
        public int compare(MusicDiary musicDiary1, MusicDiary musicDiary2) {
            return musicDiary1.getCollectedCount() == musicDiary2.getCollectedCount() ? 0 : musicDiary1.getCollectedCount() < musicDiary2.getCollectedCount() ? 1 : -1;
        }
    }

    public static class MusicDiarHeardNumberComparator implements Comparator<MusicDiary>
    {
        @Override
        public int compare(MusicDiary musicDiary1, MusicDiary musicDiary2){
            return musicDiary1.getHeardCount() == musicDiary2.getHeardCount() ? 0 : musicDiary1.getHeardCount() < musicDiary2.getHeardCount() ? 1 : -1;
        }
    }

}
