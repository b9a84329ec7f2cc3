// Stand-in for the messenger's servers, all on one port of 127.0.0.1: the socket gateway that
// com.teldetix.aclib connects to (a connection whose first bytes are the client frame header 43 FF,
// see SocketSession), and on any other connection the HTTP API, gateway list and object storage
// (HttpApi). Everything is kept in memory (Store). Start it with
//   java -cp <the build's class path> server.StandInServer [port]
// or in-process with StandInServer.start(0). The host sets the system properties
// aclib.gateway.rsaKeys / aclib.gateway.ecKeys to rsaKeysProperty() / ecKeysProperty() before the app
// starts, and points the app at baseUrl() and port() through the settings that main() prints.
package server;

import java.util.List;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.ByteToMessageDecoder;

public final class StandInServer {

    final Store store = new Store();
    final ServerKeys keys = new ServerKeys();
    /**
     * The app's latest version that the update check offers (code as the app counts it, major *
     * 1000 + minor * 100 + patch; type normal or forced; notes; url; pushCount, how often a day
     * the normal one shows by itself): latest-version.properties beside this file, or the file
     * that -Dserver.latestVersion names; a host may change it while the server runs.
     */
    public final java.util.Properties latestVersion = new java.util.Properties();
    final MiniAppRoutes miniApps = new MiniAppRoutes(store);
    private final String storageKeyId = "STS." + ServerKeys.randomText(16);
    private final String storageSecret = ServerKeys.randomText(30);
    private final String storageToken = ServerKeys.randomText(40);
    private EventLoopGroup boss;
    private EventLoopGroup workers;
    private Channel channel;
    private int port;

    private StandInServer() {
    }

    /** Starts on 127.0.0.1 at the port, or at a free one for 0. */
    public static StandInServer start(int port) throws InterruptedException {
        StandInServer s = new StandInServer();
        java.io.File versionFile = new java.io.File(System.getProperty("server.latestVersion", "stubs/server/latest-version.properties"));
        if (versionFile.exists()) {
            try (java.io.Reader in = new java.io.FileReader(versionFile)) {
                s.latestVersion.load(in);
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        s.boss = new NioEventLoopGroup(1);
        s.workers = new NioEventLoopGroup();
        s.channel = new ServerBootstrap().group(s.boss, s.workers).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new Sniffer(s));
                    }
                })
                .bind("127.0.0.1", port).sync().channel();
        s.port = ((java.net.InetSocketAddress) s.channel.localAddress()).getPort();
        return s;
    }

    /** Tells a socket client (first bytes 43 FF) from an HTTP one and sets up the pipeline for it. */
    private static final class Sniffer extends ByteToMessageDecoder {
        private final StandInServer server;

        Sniffer(StandInServer server) {
            this.server = server;
        }

        @Override
        protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) {
            if (in.readableBytes() < 2) {
                return;
            }
            boolean socket = in.getByte(in.readerIndex()) == 0x43 && in.getByte(in.readerIndex() + 1) == (byte) 0xff;
            if (socket) {
                SocketSession.install(ctx.pipeline(), server);
            } else {
                HttpApi.install(ctx.pipeline(), server);
            }
            ctx.pipeline().remove(this);
        }
    }

    /** The one port of the socket gateway, the HTTP API and object storage. */
    public int port() {
        return port;
    }

    public int socketPort() {
        return port;
    }

    public int httpPort() {
        return port;
    }

    /** The HTTP base URL, with the trailing slash that retrofit asks for. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    public String rsaKeysProperty() {
        return keys.rsaKeysProperty();
    }

    public String ecKeysProperty() {
        return keys.ecKeysProperty();
    }

    /** Sets aclib.gateway.rsaKeys and aclib.gateway.ecKeys for an app in this process. */
    public void applyKeyProperties() {
        System.setProperty("aclib.gateway.rsaKeys", rsaKeysProperty());
        System.setProperty("aclib.gateway.ecKeys", ecKeysProperty());
    }

    /**
     * The socket address list as the client keeps it (ReleaseAddressManager: a JSON list of
     * SmartAddress); the app stores it sealed with AESCryptor.encryptDBText(json, "SER_AR") under
     * "SER_AR" of the "share_data" preferences.
     */
    public String socketAddressJson() {
        return socketAddressJson(port);
    }

    /** The socket address list (SER_AR) of a port of this machine. */
    public static String socketAddressJson(int port) {
        return "[{\"ip\":\"127.0.0.1\",\"port\":" + port + "}]";
    }

    /** The log-in code last "sent" to a phone ("+86 13800000000", as Store.phoneAddress) or e-mail address. */
    public String sentCode(String address) {
        return store.peekCode(address);
    }

    /**
     * What a web page asks for to show its log-in QR code: a new web log-in for the page's device
     * (deviceBrand as ChatHelper.platformName reads it), whose code lasts two minutes; its key.
     */
    public String newWebLogin(int deviceBrand) {
        return store.newWebLogin(deviceBrand, 120_000).key;
    }

    /** What the web page reads of its log-in: "waiting", "scanned", "logged in", "cancelled" or "logged out". */
    public String webLoginState(String key) {
        Store.WebLogin w = store.webLogins.get(key);
        return w == null ? null : w.state;
    }

    /** The ids of the mini apps that the group has added, in their order. */
    public List<String> groupMiniApps(String groupId) {
        return miniApps.appIds(groupId);
    }

    String storageKeyId() {
        return storageKeyId;
    }

    String storageSecret() {
        return storageSecret;
    }

    String storageToken() {
        return storageToken;
    }

    void log(String text) {
        System.out.println("[stand-in server] " + text);
    }

    public void stop() {
        if (channel != null) {
            channel.close().syncUninterruptibly();
        }
        if (boss != null) {
            boss.shutdownGracefully();
        }
        if (workers != null) {
            workers.shutdownGracefully();
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StandInServer s = start(port);
        System.out.println("stand-in server on 127.0.0.1:" + s.port() + " (socket gateway, HTTP API and object storage)");
        System.out.println("socket port: " + s.socketPort());
        System.out.println("http port:   " + s.httpPort() + "  base URL " + s.baseUrl());
        System.out.println("-Daclib.gateway.rsaKeys=" + s.rsaKeysProperty());
        System.out.println("-Daclib.gateway.ecKeys=" + s.ecKeysProperty());
        System.out.println("app settings (SharedPreferences \"share_data\"):");
        System.out.println("  http.gateway.url = " + s.baseUrl());
        System.out.println("  SER_AR = AESCryptor.encryptDBText(\"" + s.socketAddressJson().replace("\"", "\\\"") + "\", \"SER_AR\")");
        System.out.println("log-in codes are printed here when the app asks for one.");
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        s.channel.closeFuture().sync();
    }
}
