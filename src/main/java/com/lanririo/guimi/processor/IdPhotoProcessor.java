package com.lanririo.guimi.processor;

import com.loopj.android.http.ResponseHandlerInterface;

/**
 * The logged-in user's ID photo on the server.
 */
public interface IdPhotoProcessor {
    /** The photo's address and its check status. */
    void getIdPhotoStatus(ResponseHandlerInterface handler, String accessToken);

    /** Sets the uploaded picture at src as the ID photo and asks for it to be checked. */
    void checkIdPhoto(ResponseHandlerInterface handler, String accessToken, String src);

    void deleteIdPhoto(ResponseHandlerInterface handler, String accessToken);
}
