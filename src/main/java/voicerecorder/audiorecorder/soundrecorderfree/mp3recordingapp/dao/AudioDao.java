/*
 * Declares the database operations on Audio rows: insert returning the new id, delete by entity or
 * by ids, update, and listing every row.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.dao;

import java.util.List;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.dao.data.Audio;

public interface AudioDao {

    //插入数据
    long insert(Audio audio);

    //删除数据
    void delete(Audio audio);

    //按id删除数据
    void delete(long... id);

    //更新数据
    void update(Audio audio);

    //查询全部
    List<Audio> getAll();
}
