import javax.microedition.io.Connector;
import javax.microedition.lcdui.Gauge;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Gauge that sends one text to every recipient in a background thread
 * and shows the progress.
 */
public final class SmsSender extends Gauge implements Runnable
{  
   private String[] recipients       = null;
   private String   message          = null;
   
   private int      delayMillis      = 500;
   private int      sentCount        = 0;
   private int      failCount        = 0;
   private boolean  running          = false;
   /**
    * 
    * @param recipients
    * @param message
    * @param delayMillis not used, the delay stays at 500 ms
    */
   private SmsSender(String[] recipients, String message, int delayMillis) 
   {
      super("", false, (recipients != null && recipients.length > 0) ? 
         recipients.length : 1, 0);
      
      this.message            = message;
      this.recipients         = recipients;
   }
   
   /**
    * 
    * @param recipients
    * @param message
    */
   public SmsSender(String[] recipients, String message) 
   {
      this(recipients, message, 5000);
   }
   
   public final void run()
   {
      this.running = true;
      
      if ( this.recipients != null )
      {
         for( int index = 0; index < this.recipients.length && this.running; index++ )
         {
            try { Thread.sleep(this.delayMillis); } catch (Exception exception) {}
            
            if ( sendSms(this.recipients[index], this.message) )
            {
               this.sentCount++;
            }
            else
            {
               this.failCount++;
            }
            
            this.setValue( this.sentCount + this.failCount );
            
            this.setLabel(
               "OK: " 
               + this.sentCount + "\nKO: " 
               + this.failCount + "\nRest: " + (recipients.length 
               - this.sentCount - this.failCount) + "\nTotal: " 
               + this.recipients.length); 
         }
      }
      
      this.running = false;
   }
   
   /**
    * Starts sending unless it is already running.
    */
   protected final void startSending()
   {
      if (this.running == false)
      {
         (new Thread(this)).start();
      }
   }
      
   /**
    * 
    * @param address
    * @param message
    * @return true if the message was sent
    */
   private static boolean sendSms(String address, String message)
   {
     boolean result = false;
     MessageConnection smsConnection = null;

     if ( address != null && address.length() > 0 && message != null 
     && message.length() > 0 )
     {
        try
        {
           smsConnection = (MessageConnection)
            Connector.open("sms://" + address);
           
           TextMessage textMessage = 
              (TextMessage)smsConnection.newMessage(MessageConnection.TEXT_MESSAGE);
           
           textMessage.setAddress("sms://" + address);
           textMessage.setPayloadText(message);
           smsConnection.send(textMessage);
           
           result = true;
        }
        catch (Exception e) {}
        finally
        {
           // closed whether or not the message was sent
           if ( smsConnection != null )
           {
              try { smsConnection.close(); } catch (Exception e) {}
           }
        }
     }
         
     return result;
   }
}
