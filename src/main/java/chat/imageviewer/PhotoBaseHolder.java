package chat.imageviewer;

/**
 * The Class PhotoBaseHolder.
 */
public abstract class PhotoBaseHolder {

}
