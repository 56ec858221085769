package br.lanvevo.push;

/**
 * Mensagem de push entregue a {@link br.lanvevo.BaseApplication#onPushMessage(PushNotificationVO)}.
 */
public class PushNotificationVO {
}
