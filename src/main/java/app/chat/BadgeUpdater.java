package app.chat;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Chooses one Badger on first use, keeps it in static state, and reuses it for every later call.
 */
public abstract class BadgeUpdater {
  /**
   * Only classes with a public no-arg constructor can match. The two abstract entries fail to
   * instantiate and are skipped.
   */
  public static final LinkedList<Class> badgerClasses = new LinkedList<>();
  public static Badger badger;
  public static ComponentName launcherComponent;

  static {
    badgerClasses.add(BaseBadger.class);
    badgerClasses.add(AbstractBadger.class);
    badgerClasses.add(MiuiBadger.class);
    badgerClasses.add(HuaweiBadger.class);
    badgerClasses.add(OppoBadger.class);
    badgerClasses.add(SamsungBadger.class);
  }

  public static void setBadgeCount(Context context, int count) {
    // Selection runs while badger is null. If no default launcher resolves, badger stays null,
    // sendBadge below throws and is only logged, and selection is retried on the next call.
    if (badger == null) { // Lazy initialisation
      // Get the "main" activity of the application
      PackageManager packageManager = context.getPackageManager();
      Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
      launcherComponent = intent.getComponent();
      // Find the package name of the default launcher

      Intent homeIntent = new Intent(Intent.ACTION_MAIN);
      homeIntent.addCategory(Intent.CATEGORY_HOME);
      ResolveInfo defaultResInfo = context.getPackageManager().resolveActivity(homeIntent, PackageManager.MATCH_DEFAULT_ONLY);
      // A "resolver" activity means no default home app is chosen, so there is no launcher package
      // to match.
      if (defaultResInfo != null && !defaultResInfo.activityInfo.name.toLowerCase().contains("resolver")) {
        String defaultLauncherPackage = defaultResInfo.activityInfo.packageName;
        // The first class whose package list contains the default launcher wins, so list order
        // decides overlaps.
        for (Class<? extends Badger> clazz : badgerClasses) {
          Badger badger = null;
          try {
            badger = clazz.newInstance();
          } catch (Exception ignored) {
          }
          if (badger != null) {
            if (badger.getLauncherPackages().contains(defaultLauncherPackage)) {
              BadgeUpdater.badger = badger;
              break;
            }
          }
        }
        // No launcher matched; fall back to the manufacturer
        if (BadgeUpdater.badger == null) {
          String manufacturer = Build.MANUFACTURER;
          if (manufacturer.equalsIgnoreCase("Xiaomi")) {
            BadgeUpdater.badger = new MiuiBadger();
          } else if (manufacturer.equalsIgnoreCase("OPPO")) {
            BadgeUpdater.badger = new OppoBadger();
          } else if (manufacturer.equalsIgnoreCase("HUAWEI")) {
            BadgeUpdater.badger = new HuaweiBadger();
          } else if (manufacturer.equalsIgnoreCase("Samsung")) {
            BadgeUpdater.badger = new SamsungBadger();
          } else {
            // This is the last resort, and it uses the generic badge broadcast.
            BadgeUpdater.badger = new DefaultBadger();
          }
        }
      } else {
        Log.w("CJ", "No default launcher available");
      }
    }

    try {
      // launcherComponent is also static, so every call reuses the component found at first
      // selection.
      badger.sendBadge(context, launcherComponent, count);
    } catch (Exception ex) {
      Log.w("CJ", "Unable to execute badge", ex);
    }

  }

  public interface Badger {
    void sendBadge(Context context, ComponentName launcherActivity, int badgeCount);

    List<String> getLauncherPackages();
  }

  public static abstract class AbstractBadger implements Badger {
  }

  public static abstract class BaseBadger implements Badger {
  }

  /**
   * Choosing this badger turns badge updates into no-ops on matching launchers.
   */
  public final static class SamsungBadger implements Badger {
    @Override
    public void sendBadge(Context context, ComponentName launcherComponent, int badgeCount) {
      // Nothing is sent for Samsung launchers
    }

    @Override
    public List<String> getLauncherPackages() {
      return Arrays.asList(
              "com.sec.android.app.launcher",
              "com.sec.android.app.twlauncher"
      );
    }
  }

  public final static class MiuiBadger implements Badger {
    @Override
    public void sendBadge(Context context, ComponentName launcherComponent, int badgeCount) {
      // Any reflection failure, including a missing class, switches to the broadcast below. A
      // count becomes text: 5 gives "5" and 0 gives "".
      try {
        Object miuiNotification = Class.forName("android.app.MiuiNotification").newInstance();
        Field field = miuiNotification.getClass().getDeclaredField("messageCount");
        field.setAccessible(true);
        field.set(miuiNotification, String.valueOf(badgeCount == 0 ? "" : badgeCount));
      } catch (Exception e) {
        // Fall back to the message update broadcast
        Intent localIntent = new Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE");
        localIntent.putExtra("android.intent.extra.update_application_component_name", launcherComponent.getPackageName() + "/" + launcherComponent.getClassName());
        localIntent.putExtra("android.intent.extra.update_application_message_text", String.valueOf(badgeCount == 0 ? "" : badgeCount));
        // The broadcast is sent only when at least one receiver matches; otherwise it is just
        // logged.
        List<ResolveInfo> infos = context.getPackageManager().queryBroadcastReceivers(localIntent, 0);
        if (infos != null && infos.size() > 0) {
          context.sendBroadcast(localIntent);
        } else {
          Log.w("CJ", "unable to resolve intent: " + localIntent.toString());
        }
      }
    }

    @Override
    public List<String> getLauncherPackages() {
      return Arrays.asList(
              "com.miui.miuilite",
              "com.miui.home",
              "com.miui.miuihome",
              "com.miui.miuihome2",
              "com.miui.mihome",
              "com.miui.mihome2"
      );
    }
  }

  public final static class HuaweiBadger implements Badger {
    @Override
    public void sendBadge(Context context, ComponentName launcherComponent, int badgeCount) {
      String mainActivity = launcherComponent.getClassName();
      if (mainActivity == null) {
        Log.d("CJ$C", "Main activity is null");
        return;
      }
      Bundle bundle = new Bundle();
      bundle.putString("package", context.getPackageName());
      bundle.putString("class", mainActivity);
      bundle.putInt("badgenumber", badgeCount);
      Uri contentUri = Uri.parse("content://com.huawei.android.launcher.settings/badge/");
      // Passes the raw count through the launcher's content provider. If the provider is missing,
      // the call can throw, and setBadgeCount catches and logs it.
      context.getContentResolver().call(contentUri, "change_badge", null, bundle);
    }

    @Override
    public List getLauncherPackages() {
      return Arrays.asList(
              "com.huawei.android.launcher"
      );
    }
  }

  public final static class OppoBadger implements Badger {
    /**
     * -1 means not yet probed. After a probe, 0 or the reflected version is cached.
     */
    public static int cachedOppoVersion = -1;

    /**
     * Tries a declared method, then a public one, then recurses up the superclass chain. Returns
     * null if none is found.
     */
    public static Method findVersionMethod(Class clazz) {
      Method m = null;
      if (clazz != null) {
        try {
          clazz.getMethods();
          clazz.getDeclaredMethods();
          m = clazz.getDeclaredMethod("getColorOSVERSION");
        } catch (Exception e) {
          try {
            m = clazz.getMethod("getColorOSVERSION");
          } catch (Exception ignore) {
            Class superClass = clazz.getSuperclass();
            if (superClass != null) {
              m = findVersionMethod(superClass);
            }
          }
        }
      }
      return m;
    }

    /**
     * Returns the first output line of getprop. That is null when there is no output, and the
     * method also returns null on IOException.
     */
    public static String readOppoVersion() {
      BufferedReader bufferedReader = null;

      String res;
      try {
        java.lang.Process pc = Runtime.getRuntime().exec("getprop ro.build.version.opporom");
        bufferedReader = new BufferedReader(new InputStreamReader(pc.getInputStream()), 1024);
        res = bufferedReader.readLine();
      } catch (IOException e) {
        return null;
      } finally {
        if (bufferedReader != null) {
          try {
            bufferedReader.close();
          } catch (IOException ignore) {
          }
        }
      }

      return res;
    }

    @Override
    public void sendBadge(Context context, ComponentName launcherComponent, int badgeCount) {
      // 0 is sent as -1 on both the broadcast and the provider path.
      if (badgeCount == 0) {
        badgeCount = -1;
      }

      Intent intent = new Intent("com.oppo.unsettledevent");

      intent.putExtra("pakeageName", launcherComponent.getPackageName());
      intent.putExtra("number", badgeCount);
      intent.putExtra("upgradeNumber", badgeCount);

      // When a receiver exists, the broadcast is the only path and version detection is skipped.
      List<ResolveInfo> infos = context.getPackageManager().queryBroadcastReceivers(intent, 0);
      if (infos != null && infos.size() > 0) {
        context.sendBroadcast(intent);
        return;
      }

      // The reflection probe gives 0 on any failure, including a missing ColorBuild class or
      // method.
      int oppoVersion = cachedOppoVersion;
      if (oppoVersion < 0) {
        int version = 0;
        try {
          Class colorBuild = null;
          try {
            colorBuild = Class.forName("com.color.os.ColorBuild");
          } catch (ClassNotFoundException e) {
          }

          Integer result = null;
          if (colorBuild != null) {
            Method m = findVersionMethod(colorBuild);

            if (m != null) {
              m.setAccessible(true);
              try {
                result = (Integer) m.invoke(null);
              } catch (IllegalAccessException e) {
                e.printStackTrace();
              } catch (InvocationTargetException e) {
                e.printStackTrace();
              }
            }
          }
          // A missing result fails to unbox and leaves the version at 0
          version = result;
        } catch (Exception ignore) {

        }

        int romVersion = -1;
        // The ROM property is consulted only when reflection gave 0. It maps V1.4→3, V2.0→4 and
        // V2.1→5; other prefixes or a null value leave -1.
        if (version == 0) {
          try {
            String ver = readOppoVersion();

            if (ver.startsWith("V1.4")) {
              romVersion = 3;
            } else if (ver.startsWith("V2.0")) {
              romVersion = 4;
            } else if (ver.startsWith("V2.1")) {
              romVersion = 5;
            }
          } catch (Exception ignore) {

          }
        }

        if (romVersion > 0) {
          // A version taken from the ROM property is used but not cached
          oppoVersion = romVersion;
        } else {
          cachedOppoVersion = version;
          oppoVersion = version;
        }
      }

      // Only version 6 uses the badge provider. Every other version, including 3–5 from the ROM
      // property, sends nothing.
      if (oppoVersion == 6) {
        try {
          Bundle extras = new Bundle();
          extras.putInt("app_badge_count", badgeCount);
          ContentResolver contentResolver = context.getContentResolver();
          Uri uri = Uri.parse("content://com.android.badge/badge");
          contentResolver.call(uri, "setAppBadgeCount", null, extras);
        } catch (Throwable t) {
          Log.w("CJ", "unable to resolve intent: " + intent.toString());
        }
      }

    }

    @Override
    public List getLauncherPackages() {
      return Collections.singletonList("com.oppo.launcher");
    }
  }

  public final static class DefaultBadger implements Badger {
    @Override
    public void sendBadge(Context context, ComponentName launcherComponent, int badgeCount) {
      // The generic broadcast carries the count, package and launcher class. It is sent only when
      // a receiver exists; otherwise it is logged.
      Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
      intent.putExtra("badge_count", badgeCount);
      intent.putExtra("badge_count_package_name", launcherComponent.getPackageName());
      intent.putExtra("badge_count_class_name", launcherComponent.getClassName());
      List<ResolveInfo> infos = context.getPackageManager().queryBroadcastReceivers(intent, 0);
      if (infos != null && infos.size() > 0) {
        context.sendBroadcast(intent);
        return;
      }
      Log.w("CJ", "unable to resolve intent: " + intent.toString());
    }

    @Override
    public List getLauncherPackages() {
      // The empty list never matches a launcher, so this badger is reached only through the
      // manufacturer fallback.
      return new ArrayList<>(0);
    }
  }
}
