/*
 * Routes Amazon Device Messaging broadcasts to AmzMessageHandler, and also registers
 * AmzMessageJobHandler under job id 111222333 when the job base class can be loaded.
 */
package com.ralmelor.bc.app;

import com.amazon.device.messaging.ADMMessageReceiver;

public class AmzMessageReceiver extends ADMMessageReceiver {

    private static final int AmazonJobId = 111222333;
    public AmzMessageReceiver() {
        super(AmzMessageHandler.class);
	try{
		Class.forName("com.amazon.device.messaging.ADMMessageHandlerJobBase");
		registerJobServiceClass(AmzMessageJobHandler.class, AmazonJobId);
        } catch(ClassNotFoundException ex){
        }
    }
}
