import java.io.IOException;
import java.util.Date;
import java.util.Map;

import javax.microedition.io.Connection;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.ImplementationInitialization;
import org.microemu.microedition.io.ConnectorAdapter;

/**
 * Stand-in for the phone's SMS network, not part of the MIDlet suite: 
 * MicroEmulator loads it with --impl SmsNetwork and opens sms:// connections 
 * through it. send() delivers a text message to the outbox, one line on 
 * standard output, and refuses an address that is not sms:// followed by 
 * a phone number (digits, an optional leading +). It counts the connections 
 * that are open.
 */
public final class SmsNetwork extends ConnectorAdapter 
   implements ImplementationInitialization
{
   /** connections opened and not yet closed */
   static volatile int openConnections = 0;
   
   public void registerImplementation(Map parameters)
   {
      ImplFactory.registerGCF("sms", this);
   }
   
   public void notifyMIDletStart() {}
   
   public void notifyMIDletDestroyed() {}
   
   public Connection open(String name, int mode, boolean timeouts)
   {
      openConnections++;
      return new SmsConnection();
   }
   
   /**
    * Client connection that sends text messages to the outbox.
    */
   static final class SmsConnection implements MessageConnection
   {
      public Message newMessage(String type)
      {
         // Any type gives a text message here; JSR 120 gives a binary message for "binary".
         return new SmsText();
      }
      
      public Message newMessage(String type, String address)
      {
         Message message = new SmsText();
         message.setAddress(address);
         return message;
      }
      
      public int numberOfSegments(Message message)
      {
         return 1;
      }
      
      public Message receive() throws IOException
      {
         throw new IOException("the stand-in receives no messages");
      }
      
      public void send(Message message) throws IOException
      {
         String address = message.getAddress();
         String number = (address == null || !address.startsWith("sms://")) ? 
            "" : address.substring(6);
         
         if ( !number.matches("\\+?[0-9]+") )
         {
            throw new IOException("invalid address: " + address);
         }
         
         System.out.println("SMS to " + number + ": " 
            + ((TextMessage)message).getPayloadText());
      }
      
      public void setMessageListener(MessageListener listener) {}
      
      public void close()
      {
         // Closing twice counts down twice here; in GCF a second close has no effect.
         openConnections--;
      }
   }
   
   /**
    * Text message holding its address and text.
    */
   static final class SmsText implements TextMessage
   {
      private String address;
      private String text;
      
      public String getAddress()
      {
         return this.address;
      }
      
      public void setAddress(String address)
      {
         this.address = address;
      }
      
      public Date getTimestamp()
      {
         return null;
      }
      
      public String getPayloadText()
      {
         return this.text;
      }
      
      public void setPayloadText(String text)
      {
         this.text = text;
      }
   }
}
