package com.lanririo.guimi.event;

/**
 * Posted once the user has completed the profile (nickname, avatar, gender).
 */
public class CompleteGenderEvent {
}
