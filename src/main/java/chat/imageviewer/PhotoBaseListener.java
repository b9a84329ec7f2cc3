package chat.imageviewer;

/**
 * The Class PhotoBaseListener.
 */
public abstract class PhotoBaseListener {

}
