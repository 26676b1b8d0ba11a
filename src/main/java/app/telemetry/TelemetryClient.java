/*
 * Client for an API registered under the name "ClientTelemetry.API". The static block creates the
 * key and the TelemetryClientBuilder before the API object that takes them. Method a wraps the
 * given telemetry data in a TelemetryRequestHandler, sets up a builder with it, and returns
 * whatever c gives back for the built request.
 */
package app.telemetry;

import android.content.Context;

import g0.n_2;

import h0.r_2;
import h0.t_2;
import h0.u_2;

import w0.j_2;

public final class TelemetryClient extends com.google.android.gms.common.api.b_2 implements t_2 {
   public static final int NO_FLAGS = 0;
   private static final com.google.android.gms.common.api.a_2.g_2 CLIENT_KEY;
   private static final com.google.android.gms.common.api.a_2.a_3 CLIENT_BUILDER;
   private static final com.google.android.gms.common.api.a_2 API;

   static {
      CLIENT_KEY = new com.google.android.gms.common.api.a_2.g_2();
      CLIENT_BUILDER = new TelemetryClientBuilder();
      API = new com.google.android.gms.common.api.a_2("ClientTelemetry.API", CLIENT_BUILDER, CLIENT_KEY);
   }

   public TelemetryClient(Context context, u_2 options) {
      super(context, API, options, com.google.android.gms.common.api.b_2.a_2.c);
   }

   @Override
   public final j_2 a(r_2 telemetryData) {
      n_2.a_2 builder = n_2.a();
      builder.d(p0.d_2.a);
      builder.c(false);
      builder.b(new TelemetryRequestHandler(telemetryData));
      return c(builder.a());
   }
}
