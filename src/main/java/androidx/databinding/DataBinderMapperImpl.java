package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.DataBinderMapperImpl());
  }
}
