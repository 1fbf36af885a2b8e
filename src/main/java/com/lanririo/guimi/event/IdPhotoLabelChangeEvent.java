package com.lanririo.guimi.event;

import com.lanririo.guimi.vo.PersonalLable;

/**
 * Posted when another ID-photo label has been chosen; the ID-photo lists reload with it.
 */
public class IdPhotoLabelChangeEvent {
    public PersonalLable label;

    public IdPhotoLabelChangeEvent(PersonalLable label) {
        this.label = label;
    }
}
