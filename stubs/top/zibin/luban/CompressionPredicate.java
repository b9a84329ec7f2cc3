// Stand-in for Luban's filter (top.zibin.luban.CompressionPredicate); Luban is not served by any
// registry here. apply returns true for a path that should be compressed.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
