/*
 * Singleton that holds named config keys; callers read the region key through getAwsRegion, and
 * the endpoint-discovery key is held privately with no getter.
 */
package app.aws.settings;

public final class AwsSettings {
    public static final AwsSettings INSTANCE = new AwsSettings();
    private static final config.ConfigKey AWS_REGION = new config.ConfigKey("AwsRegion");

    private AwsSettings() {
    }

    private static final config.ConfigKey ENDPOINT_DISCOVERY_ENABLED = new config.ConfigKey("EndpointDiscoveryEnabled");

    public final config.ConfigKey getAwsRegion() {
        return AWS_REGION;
    }
}
