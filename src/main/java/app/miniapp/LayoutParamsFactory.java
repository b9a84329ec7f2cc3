/*
 * Builds FrameLayout.LayoutParams from dp sizes, converting each width, height and margin to
 * pixels through DisplayHelper. createRawParams passes pixel values through unchanged.
 */
package app.miniapp;

import android.widget.FrameLayout;

/**
 * LayoutParams创建工厂
 */
public final class LayoutParamsFactory {
    
    public static final LayoutParamsFactory INSTANCE = new LayoutParamsFactory();

          public final int toPx(int value) {

          // Negative sizes pass through, so MATCH_PARENT (-1) and WRAP_CONTENT (-2) keep their
          // meaning. For example, toPx(-1) stays -1, while toPx(16) goes through dpToPxInt.
          if (value < 0) return value; // 特殊值

          return DisplayHelper.INSTANCE.dpToPxInt(value);

      }

  

      public final FrameLayout.LayoutParams createParams(int widthDp, int heightDp) {

          return new FrameLayout.LayoutParams(toPx(widthDp), toPx(heightDp));

      }

  

      public final FrameLayout.LayoutParams createParamsWithGravity(int widthDp, int heightDp, int gravity) {

          return new FrameLayout.LayoutParams(toPx(widthDp), toPx(heightDp), gravity);

      }

  

      public final FrameLayout.LayoutParams createParamsWithMargins(
            int widthDp, int heightDp, int gravity,

            int marginLeftDp, int marginTopDp, int marginRightDp, int marginBottomDp) {

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(toPx(widthDp), toPx(heightDp), gravity);

        // Margins call dpToPxInt directly rather than toPx, so negative margins do not get the
        // pass-through that sizes get.
        params.setMargins(

                DisplayHelper.INSTANCE.dpToPxInt(marginLeftDp),

                DisplayHelper.INSTANCE.dpToPxInt(marginTopDp),

                DisplayHelper.INSTANCE.dpToPxInt(marginRightDp),

                DisplayHelper.INSTANCE.dpToPxInt(marginBottomDp)

        );

        return params;

      }

  

          /**  

           * 创建不进行dp转换的LayoutParams（用于已经是像素值的场景） 

           */ 

          public final FrameLayout.LayoutParams createRawParams(int widthPx, int heightPx, int gravity) { 

              return new FrameLayout.LayoutParams(widthPx, heightPx, gravity); 

          } 

      }
