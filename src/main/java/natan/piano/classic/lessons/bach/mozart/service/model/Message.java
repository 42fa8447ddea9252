package natan.piano.classic.lessons.bach.mozart.service.model;

import com.google.gson.annotations.Expose;

/** The service's reply to a POST: {"message": "..."}. */
public class Message {

    /**
     * Gson fills this from the reply's "message" key; it stays null when the key is absent.
     */
    @Expose
    String message;

    public String getMessage() {
        return message;
    }
}
