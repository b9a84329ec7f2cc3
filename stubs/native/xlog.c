/*
 * Stand-in for the native libraries of Tencent mars xlog (libstlport_shared.so and libmarsxlog.so),
 * which the app loads with System.loadLibrary before it opens its log. The build compiles this
 * empty file under both names so that the loads succeed; the Java stand-ins of Xlog in stubs/ do
 * the logging.
 */
