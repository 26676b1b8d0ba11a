/*
 * Carries one telemetry payload. When a is called with a TelemetryServiceClient and a k_2, it
 * passes the payload to sendTelemetry on the object returned by the client's D, then calls b with
 * null on the k_2. Arguments of any other type make the casts throw.
 */
package app.telemetry;

import g0.l;

import h0.r_2;

import w0.k_2;

public final class TelemetryRequestHandler implements l {
   public final r_2 request;

   public TelemetryRequestHandler(r_2 request) {
      this.request = request;
   }

   @Override
   public final void a(Object client, Object taskSource) {
      h0.c_2 serviceClient = (TelemetryServiceClient) client;
      k_2 completionSource = (k_2) taskSource;
      int flags = TelemetryClient.NO_FLAGS;
      ((AppConfig) serviceClient.D()).sendTelemetry(this.request);
      completionSource.b(null);
   }
}
