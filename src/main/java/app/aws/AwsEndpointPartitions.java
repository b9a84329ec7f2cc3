/*
 * Builds a fixed, ordered list of five partitions named aws, aws-cn, aws-iso, aws-iso-b and
 * aws-us-gov once, when the class is first loaded, and getPartitions hands that one list to every
 * caller. The static block assembles each partition from three values made just before it: a regex
 * over region ids, a default z.a_2 whose hostname contains a literal {region} token, and a map
 * from ids to z.a_2 entries whose hostnames, where given, are spelled out in full. Nothing changes
 * after loading. RegionEndpointResolver passes the list to z.c.f together with a region id.
 */
package app.aws;

import java.util.List;
import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.Regex;

/**
 * Has only static members and is declared abstract, so it cannot be instantiated directly.
 */
public abstract class AwsEndpointPartitions {
    /**
     * Assigned exactly once, at the end of the static block, after all five partitions exist. No
     * region id matches more than one of the five regexes: the aws pattern allows only three
     * hyphen-separated parts, and each of the others demands its own prefix.
     */
    private static final List partitions;

    /**
     * Returns the static field itself, so all callers share one list instance; it is non-null once
     * the static block has run.
     */
    public static final List getPartitions() {
        return partitions;
    }

    static {
        // Accepts one of seven two-letter prefixes followed by exactly two more hyphen-separated
        // parts, the last all digits. For example, ap-southeast-2 matches; us-gov-west-1 fails
        // because \w+ cannot span the hyphen in gov-west; eu-west fails for lack of a numeric
        // tail.
        Regex awsRegionRegex = new Regex("^(us|eu|ap|sa|ca|me|af)\\-\\w+\\-\\d+$");
        // Passes a hostname with {region}, the protocols http and https, a null third argument and
        // a signing list holding only s3v4; the {region} token appears only in the per-partition
        // defaults, never in map entries.
        z.a_2 awsDefaults = new z.a_2("s3.{region}.amazonaws.com", CollectionsKt.r(new String[]{"http", "https"}), null, CollectionsKt.e("s3v4"), 4, null);
        // Keys fall into four groups: plain region ids, ids prefixed with accesspoint-, ids
        // prefixed with fips-accesspoint-, and the two ids aws-global and s3-external-1, which the
        // regex above rejects because aws and s3 are not among its prefixes. Only those last two
        // pass a y.d built from us-east-1. Entries such as af-south-1 pass null for every
        // argument, ids like us-west-2 list both s3 and s3v4, and every accesspoint key lists only
        // s3v4.
        Map awsEndpoints = MapsKt.k(TuplesKt.to("accesspoint-af-south-1", new z.a_2("s3-accesspoint.af-south-1.amazonaws.com", null, null, CollectionsKt.e("s3v4"), 6, null)), TuplesKt.to("accesspoint-ap-east-1", new z.a_2("s3-accesspoint.ap-east-1.amazonaws.com", null, null, CollectionsKt.e("s3v4"), 6, null)), TuplesKt.to("accesspoint-ap-northeast-1", new z.a_2("s3-accesspoint.ap-northeast-1.amazonaws.com", null, null, CollectionsKt.e("s3v4"), 6, null)), TuplesKt.to("accesspoint-ap-northeast-2", new z.a_2("s3-accesspoint.ap-northeast-2.amazonaws.com", null, null, CollectionsKt.e("s3v4"), 6, null)), TuplesKt.to("accesspoint-ap-northeast-3", new z.a_2("s3-accesspoint.ap-northeast-3.amazonaws.com", null, null, CollectionsKt.e("s3v4"), 6, null)), TuplesKt.to("accesspoint-ap-south-1", new z.a_2("s3-accesspoint.ap-south-1.amazonaws.com", null, null, CollectionsKt.e("s3v4"), 6, null)), TuplesKt.to("accesspoint-ap-southeast-1", new z.a_2("s3-accesspoint.ap-southeast-1.amazonaws.com", null, null, CollectionsKt.e("s3v4"), 6, null)), TuplesKt.to("accesspoint-ap-southeast-2", new z.a_2("s3-accesspoint.ap-southeast-2.amazonaws.com", null, null, CollectionsKt.e("s3v4"), 6, null)), TuplesKt.to("accesspoint-ca-central-1", new z.a_2("s3-accesspoint.ca-central-1.amazonaws.com", null, null, CollectionsKt.e("s3v4"), 6, null)), TuplesKt.to("accesspoint-eu-central-1", new z.a_2("s3-accesspoint.eu-central-1.amazonaws.com", null, null, CollectionsKt.e("s3v4"), 6, null)), TuplesKt.to("accesspoint-eu-north-1", new z.a_2("s3-accesspoint.eu-north-1.amazonaws.com", null, null, CollectionsKt.e("s3v4"), 6, null)), TuplesKt.to("accesspoint-eu-south-1", new z.a_2("s3-accesspoint.eu-south-1.amazonaws.com", null, null, CollectionsKt.e("s3v4"), 6, null)), TuplesKt.to("accesspoint-eu-west-1", new z.a_2("s3-accesspoint.eu-west-1.amazonaws.com", null, null, CollectionsKt.e("s3v4"), 6, null)), TuplesKt.to("accesspoint-eu-west-2", new z.a_2("s3-accesspoint.eu-west-2.amazonaws.com", null, null, CollectionsKt.e("s3v4"), 6, null)), TuplesKt.to("accesspoint-eu-west-3", new z.a_2("s3-accesspoint.eu-west-3.amazonaws.com", null, null, CollectionsKt.e("s3v4"), 6, null)), TuplesKt.to("accesspoint-me-south-1", new z.a_2("s3-accesspoint.me-south-1.amazonaws.com", null, null, CollectionsKt.e("s3v4"), 6, null)), TuplesKt.to("accesspoint-sa-east-1", new z.a_2("s3-accesspoint.sa-east-1.amazonaws.com", null, null, CollectionsKt.e("s3v4"), 6, null)), TuplesKt.to("accesspoint-us-east-1", new z.a_2("s3-accesspoint.us-east-1.amazonaws.com", null, null, CollectionsKt.e("s3v4"), 6, null)), TuplesKt.to("accesspoint-us-east-2", new z.a_2("s3-accesspoint.us-east-2.amazonaws.com", null, null, CollectionsKt.e("s3v4"), 6, null)), TuplesKt.to("accesspoint-us-west-1", new z.a_2("s3-accesspoint.us-west-1.amazonaws.com", null, null, CollectionsKt.e("s3v4"), 6, null)), TuplesKt.to("accesspoint-us-west-2", new z.a_2("s3-accesspoint.us-west-2.amazonaws.com", null, null, CollectionsKt.e("s3v4"), 6, null)), TuplesKt.to("af-south-1", new z.a_2(null, null, null, null, 15, null)), TuplesKt.to("ap-east-1", new z.a_2(null, null, null, null, 15, null)), TuplesKt.to("ap-northeast-1", new z.a_2("s3.ap-northeast-1.amazonaws.com", null, null, CollectionsKt.r(new String[]{"s3", "s3v4"}), 6, null)), TuplesKt.to("ap-northeast-2", new z.a_2(null, null, null, null, 15, null)), TuplesKt.to("ap-northeast-3", new z.a_2(null, null, null, null, 15, null)), TuplesKt.to("ap-south-1", new z.a_2(null, null, null, null, 15, null)), TuplesKt.to("ap-southeast-1", new z.a_2("s3.ap-southeast-1.amazonaws.com", null, null, CollectionsKt.r(new String[]{"s3", "s3v4"}), 6, null)), TuplesKt.to("ap-southeast-2", new z.a_2("s3.ap-southeast-2.amazonaws.com", null, null, CollectionsKt.r(new String[]{"s3", "s3v4"}), 6, null)), TuplesKt.to("aws-global", new z.a_2("s3.amazonaws.com", null, new y.d("us-east-1", null, 2, null), CollectionsKt.r(new String[]{"s3", "s3v4"}), 2, null)), TuplesKt.to("ca-central-1", new z.a_2(null, null, null, null, 15, null)), TuplesKt.to("eu-central-1", new z.a_2(null, null, null, null, 15, null)), TuplesKt.to("eu-north-1", new z.a_2(null, null, null, null, 15, null)), TuplesKt.to("eu-south-1", new z.a_2(null, null, null, null, 15, null)), TuplesKt.to("eu-west-1", new z.a_2("s3.eu-west-1.amazonaws.com", null, null, CollectionsKt.r(new String[]{"s3", "s3v4"}), 6, null)), TuplesKt.to("eu-west-2", new z.a_2(null, null, null, null, 15, null)), TuplesKt.to("eu-west-3", new z.a_2(null, null, null, null, 15, null)), TuplesKt.to("fips-accesspoint-ca-central-1", new z.a_2("s3-accesspoint-fips.ca-central-1.amazonaws.com", null, null, CollectionsKt.e("s3v4"), 6, null)), TuplesKt.to("fips-accesspoint-us-east-1", new z.a_2("s3-accesspoint-fips.us-east-1.amazonaws.com", null, null, CollectionsKt.e("s3v4"), 6, null)), TuplesKt.to("fips-accesspoint-us-east-2", new z.a_2("s3-accesspoint-fips.us-east-2.amazonaws.com", null, null, CollectionsKt.e("s3v4"), 6, null)), TuplesKt.to("fips-accesspoint-us-west-1", new z.a_2("s3-accesspoint-fips.us-west-1.amazonaws.com", null, null, CollectionsKt.e("s3v4"), 6, null)), TuplesKt.to("fips-accesspoint-us-west-2", new z.a_2("s3-accesspoint-fips.us-west-2.amazonaws.com", null, null, CollectionsKt.e("s3v4"), 6, null)), TuplesKt.to("me-south-1", new z.a_2(null, null, null, null, 15, null)), TuplesKt.to("s3-external-1", new z.a_2("s3-external-1.amazonaws.com", null, new y.d("us-east-1", null, 2, null), CollectionsKt.r(new String[]{"s3", "s3v4"}), 2, null)), TuplesKt.to("sa-east-1", new z.a_2("s3.sa-east-1.amazonaws.com", null, null, CollectionsKt.r(new String[]{"s3", "s3v4"}), 6, null)), TuplesKt.to("us-east-1", new z.a_2("s3.us-east-1.amazonaws.com", null, null, CollectionsKt.r(new String[]{"s3", "s3v4"}), 6, null)), TuplesKt.to("us-east-2", new z.a_2(null, null, null, null, 15, null)), TuplesKt.to("us-west-1", new z.a_2("s3.us-west-1.amazonaws.com", null, null, CollectionsKt.r(new String[]{"s3", "s3v4"}), 6, null)), TuplesKt.to("us-west-2", new z.a_2("s3.us-west-2.amazonaws.com", null, null, CollectionsKt.r(new String[]{"s3", "s3v4"}), 6, null)));
        // Arguments in order are the name, the regex, an empty string, true, the defaults and the
        // map; the other four partitions below follow the same shape.
        z.b_2 awsPartition = new z.b_2("aws", awsRegionRegex, "", true, awsDefaults, awsEndpoints);
        // Matches cn-north-1 and cn-northwest-1, the two plain keys in this partition's map.
        Regex awsCnRegionRegex = new Regex("^cn\\-\\w+\\-\\d+$");
        // Same shape as the aws defaults, but the hostname ends in amazonaws.com.cn.
        z.a_2 awsCnDefaults = new z.a_2("s3.{region}.amazonaws.com.cn", CollectionsKt.r(new String[]{"http", "https"}), null, CollectionsKt.e("s3v4"), 4, null);
        Map awsCnEndpoints = MapsKt.k(TuplesKt.to("accesspoint-cn-north-1", new z.a_2("s3-accesspoint.cn-north-1.amazonaws.com.cn", null, null, CollectionsKt.e("s3v4"), 6, null)), TuplesKt.to("accesspoint-cn-northwest-1", new z.a_2("s3-accesspoint.cn-northwest-1.amazonaws.com.cn", null, null, CollectionsKt.e("s3v4"), 6, null)), TuplesKt.to("cn-north-1", new z.a_2(null, null, null, null, 15, null)), TuplesKt.to("cn-northwest-1", new z.a_2(null, null, null, null, 15, null)));
        z.b_2 awsCnPartition = new z.b_2("aws-cn", awsCnRegionRegex, "", true, awsCnDefaults, awsCnEndpoints);
        // Requires the literal us-iso- prefix, so us-isob-east-1 fails here (the character after
        // iso is b, not a hyphen) and is accepted only by the next partition.
        Regex awsIsoRegionRegex = new Regex("^us\\-iso\\-\\w+\\-\\d+$");
        // Unlike aws and aws-cn, these defaults list only https.
        z.a_2 awsIsoDefaults = new z.a_2("s3.{region}.c2s.ic.gov", CollectionsKt.e("https"), null, CollectionsKt.e("s3v4"), 4, null);
        // The single entry has a null hostname but lists both http and https, against its
        // partition's https-only default.
        Map awsIsoEndpoints = MapsKt.f(TuplesKt.to("us-iso-east-1", new z.a_2(null, CollectionsKt.r(new String[]{"http", "https"}), null, CollectionsKt.e("s3v4"), 5, null)));
        z.b_2 awsIsoPartition = new z.b_2("aws-iso", awsIsoRegionRegex, "", true, awsIsoDefaults, awsIsoEndpoints);
        // Matches us-isob-east-1, the only key in this partition's map, whose entry passes only
        // nulls.
        Regex awsIsoBRegionRegex = new Regex("^us\\-isob\\-\\w+\\-\\d+$");
        z.a_2 awsIsoBDefaults = new z.a_2("s3.{region}.sc2s.sgov.gov", CollectionsKt.r(new String[]{"http", "https"}), null, CollectionsKt.e("s3v4"), 4, null);
        Map awsIsoBEndpoints = MapsKt.f(TuplesKt.to("us-isob-east-1", new z.a_2(null, null, null, null, 15, null)));
        z.b_2 awsIsoBPartition = new z.b_2("aws-iso-b", awsIsoBRegionRegex, "", true, awsIsoBDefaults, awsIsoBEndpoints);
        // Accepts us-gov-east-1 and us-gov-west-1; these four-part ids are rejected by the aws
        // pattern.
        Regex awsUsGovRegionRegex = new Regex("^us\\-gov\\-\\w+\\-\\d+$");
        // The only defaults of the five that list both s3 and s3v4 for signing, with https as the
        // sole protocol.
        z.a_2 awsUsGovDefaults = new z.a_2("s3.{region}.amazonaws.com", CollectionsKt.e("https"), null, CollectionsKt.r(new String[]{"s3", "s3v4"}), 4, null);
        // fips-us-gov-west-1 is the one key here with a y.d, built from us-gov-west-1, and a null
        // signing list. The plain us-gov-east-1 and us-gov-west-1 entries list both http and https
        // and also leave signing null.
        Map awsUsGovEndpoints = MapsKt.k(TuplesKt.to("accesspoint-us-gov-east-1", new z.a_2("s3-accesspoint.us-gov-east-1.amazonaws.com", null, null, CollectionsKt.e("s3v4"), 6, null)), TuplesKt.to("accesspoint-us-gov-west-1", new z.a_2("s3-accesspoint.us-gov-west-1.amazonaws.com", null, null, CollectionsKt.e("s3v4"), 6, null)), TuplesKt.to("fips-accesspoint-us-gov-east-1", new z.a_2("s3-accesspoint-fips.us-gov-east-1.amazonaws.com", null, null, CollectionsKt.e("s3v4"), 6, null)), TuplesKt.to("fips-accesspoint-us-gov-west-1", new z.a_2("s3-accesspoint-fips.us-gov-west-1.amazonaws.com", null, null, CollectionsKt.e("s3v4"), 6, null)), TuplesKt.to("fips-us-gov-west-1", new z.a_2("s3-fips.us-gov-west-1.amazonaws.com", null, new y.d("us-gov-west-1", null, 2, null), null, 10, null)), TuplesKt.to("us-gov-east-1", new z.a_2("s3.us-gov-east-1.amazonaws.com", CollectionsKt.r(new String[]{"http", "https"}), null, null, 12, null)), TuplesKt.to("us-gov-west-1", new z.a_2("s3.us-gov-west-1.amazonaws.com", CollectionsKt.r(new String[]{"http", "https"}), null, null, 12, null)));
        z.b_2 awsUsGovPartition = new z.b_2("aws-us-gov", awsUsGovRegionRegex, "", true, awsUsGovDefaults, awsUsGovEndpoints);
        // This order, aws first and aws-us-gov last, is the order getPartitions returns.
        partitions = CollectionsKt.r(new z.b_2[]{awsPartition, awsCnPartition, awsIsoPartition, awsIsoBPartition, awsUsGovPartition});
    }
}
