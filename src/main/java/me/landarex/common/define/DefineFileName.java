package me.landarex.common.define;

/**
 * Fixed file names looked up for an alarm's sound, images and video.
 */
public class DefineFileName {

    // 알람에 같이 나오는 파일 이름들

    // 사운드
    public static final String ALARM_BGM_FILE = "bgm.mp3";

    // 단일이미지
    public static final String ALARM_VOICE_IMAGE_FILE = "bg.png";
    public static final String ALARM_CHARACTER_IMAGE_FILE = "character.png";

    // 영상
    public static final String ALARM_VIDEO_FILE = "video.mp4";

}
