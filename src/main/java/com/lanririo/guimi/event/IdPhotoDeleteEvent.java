package com.lanririo.guimi.event;

/**
 * Posted when the user has deleted their ID photo.
 */
public class IdPhotoDeleteEvent {
    public String aiaiNum;

    public IdPhotoDeleteEvent(String aiaiNum) {
        this.aiaiNum = aiaiNum;
    }
}
