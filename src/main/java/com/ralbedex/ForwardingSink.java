/*
 * A MessageSink that ignores raw bytes and text and passes forwarded objects and text to the given
 * Dispatcher. Forwarding uses the packet passed to each call rather than the stored request.
 */
package com.ralbedex;

class ForwardingSink
  implements MessageSink
{
  final Packet request;
  final Dispatcher dispatcher;

  ForwardingSink(Packet paramPacket, Dispatcher paramDispatcher)
  {
    this.request = paramPacket;

    this.dispatcher = paramDispatcher;
  }

  @Override
  public void onBytes(byte[] paramArrayOfByte)
  {
  }

  @Override
  public void onText(String paramString)
  {
  }

  @Override
  public void forwardObject(Packet paramPacket, Object paramObject)
  {
    this.dispatcher.dispatchObject(paramPacket, paramObject);
  }

  @Override
  public void forwardText(Packet paramPacket, String paramString)
  {
    this.dispatcher.dispatchText(paramPacket, paramString);
  }
}
