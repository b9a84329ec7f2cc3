/*
 * Reads an error payload into a DebugItem and copies ids from it onto an exception. parseError
 * describes four string fields tagged Message, Code, RequestId and HostId under a root tagged
 * Error, builds a v1.h_2 reader over the bytes with that schema, and pulls field indexes one by
 * one until none remain. enrichErrorMetadata takes that item, which may be null, and writes a
 * request id or a host id into the exception, depending on which of two types it is.
 */
package app.aws;

import a0.l_2;

import r0.h0_2;
import r0.i0_2;

import s1.h_2;
import s1.i_2;
import s1.m_2;

import v0.g;

import v1.t_2;

public abstract class S3ErrorUtils {
    public static final DebugItem parseError(byte[] bytes) {
        m_2.g stringKind = m_2.g.a;
        h_2 messageDescriptor = new h_2(stringKind, new s1.c[]{new t_2("Message")});
        h_2 codeDescriptor = new h_2(stringKind, new s1.c[]{new t_2("Code")});
        h_2 requestIdDescriptor = new h_2(stringKind, new s1.c[]{new t_2("RequestId")});
        h_2 hostIdDescriptor = new h_2(stringKind, new s1.c[]{new t_2("HostId")});
        i_2.b_2 descriptorCompanion = i_2.f;
        i_2.a_2 builder = new i_2.a_2();
        builder.e(new t_2("Error"));
        builder.b(messageDescriptor);
        builder.b(codeDescriptor);
        builder.b(requestIdDescriptor);
        builder.b(hostIdDescriptor);
        // The reader below is given this schema, and each index it returns is matched against the
        // a() of one of the four descriptors added here.
        i_2 schema = builder.a();
        s1.b_2.c inputBinaryReader = new v1.h_2(bytes, true).i(schema);
        String code = null;
        String message = null;
        String requestId = null;
        String hostId = null;

        // Each pass consumes one field. A field that appears twice keeps its last value, and a
        // field never seen stays null, so a payload with no matching fields yields a DebugItem of
        // four nulls.
        while(true) {
            Integer fieldIndex = inputBinaryReader.k();
            if (!(fieldIndex != null && fieldIndex == messageDescriptor.a())) {
                if (!(fieldIndex != null && fieldIndex == codeDescriptor.a())) {
                    if (!(fieldIndex != null && fieldIndex == requestIdDescriptor.a())) {
                        if (!(fieldIndex != null && fieldIndex == hostIdDescriptor.a())) {
                            // An index matching none of the four descriptors is skipped with g()
                            // so the next pass reads the following field.
                            if (fieldIndex != null) {
                                inputBinaryReader.g();
                            } else {
                                // Null from k() means no fields are left; the constructor takes
                                // code, message, requestId, hostId, which differs from the order
                                // in which the descriptors were declared.
                                return new DebugItem(code, message, requestId, hostId);
                            }
                        } else {
                            hostId = inputBinaryReader.j();
                        }
                    } else {
                        requestId = inputBinaryReader.j();
                    }
                } else {
                    code = inputBinaryReader.j();
                }
            } else {
                message = inputBinaryReader.j();
            }
        }
    }

    /**
     * Calls l_2.a with all three arguments first, then does the type-specific writes; an exception
     * that is both an h.b_2 and an i0_2 gets both writes.
     */
    public static final void enrichErrorMetadata(Object exception, k1.c response, DebugItem error) {
        l_2.a(exception, response, error);
        if (exception instanceof h.b_2) {
            // With no parsed error, null is written rather than the write being skipped.
            z1.d.c(((h.b_2) exception).a().c(), g.e.d(), error != null ? error.getRequestId() : null);
        }

        if (exception instanceof i0_2) {
            String hostId;
            // Falls back to the x-amz-id-2 entry of response.d() when there is no parsed error or
            // it carries no host id.
            if (error == null || (hostId = error.getHostId()) == null) {
                hostId = response.d().get("x-amz-id-2");
            }
            z1.d.c(((i0_2) exception).a().c(), h0_2.l.a(), hostId);
        }

    }
}
