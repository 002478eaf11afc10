/*
 * Background thread that checks for an app update and reports the result on the UI side. It
 * formats a request address from decoded keys and the app version code, and loads it as an XML
 * document through the LoginActivity. From the document it takes the text of the first matching
 * update-URL element and the first matching description element. A non-empty URL posts an
 * UpdateDialogRunnable through the handler. An empty one runs DeferredCallTask on the UI thread,
 * and a null document runs ConnectionCheckRunnable. When AppSettings.skipFlag is set, these paths
 * end differently, as noted inline.
 */
package de.rallerel.NovoeTV;

import android.os.Handler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class UpdateCheckThread extends Thread {
    /**
     * Decoded once when the class loads. Entries 0 and 2 are tag names, entry 1 is passed through
     * AppSettings.decryptString and entry 3 is the format for the request address.
     */
    private static final String[] keys = {
            xorDecode(prepareChars("")),
            xorDecode(prepareChars("")),
            xorDecode(prepareChars("")),
            xorDecode(prepareChars(""))
    };

    final LoginActivity owner;
    final Handler handler;

    UpdateCheckThread(LoginActivity loginActivity, Handler handler) {
        this.owner = loginActivity;
        this.handler = handler;
    }

    /**
     * XORs each char in place with one of five masks picked by its index modulo 5, then interns
     * the result. For example, index 3 gives 3 % 5 = 3 and uses mask 90.
     */
    private static String xorDecode(char[] data) {
        char[] dataCopy = data;
        int len = dataCopy.length;

        for (int i = 0; len > i; ++i) {
            char ch = dataCopy[i];
            int xorValue = switch (i % 5) {
                case 0 -> 103;
                case 1 -> 76;
                case 2 -> 61;
                case 3 -> 90;
                default -> 25;
            };
            dataCopy[i] = (char) (ch ^ xorValue);
        }

        return new String(dataCopy).intern();
    }

    private static char[] prepareChars(String input) {
        char[] chars = input.toCharArray();

        // Only a one-char input gets this extra XOR with 0x19 before xorDecode.
        if (chars.length == 1) {
            chars[0] ^= 0x19;
        }

        return chars;
    }

    @Override
    public void run() {
        // Read once, so a change to skipFlag while the thread runs has no effect on this pass.
        boolean flag = AppSettings.skipFlag;

        try {
            // The version code is boxed as an Integer for the format call. A failure in decryption
            // or formatting is caught by the outer catch, so no UI callback is posted.
            String baseUrl = String.format(keys[3], AppSettings.decryptString(keys[1]), Integer.valueOf(AppSettings.getAppVersionCode(this.owner)));
            Document document = this.owner.loadDocument(baseUrl);

            if (document != null) {
                String updateUrl = "";
                Element rootElement = document.getDocumentElement();
                // getElementsByTagName searches every descendant of the root, not just its direct
                // children.
                NodeList urlNodes = rootElement.getElementsByTagName(keys[0]);

                if (urlNodes.getLength() > 0) {
                    int i = 0;
                    do {
                        if (i < urlNodes.getLength()) {
                            Node node = urlNodes.item(i);

                            // With skipFlag set, the thread ends at the first update-URL node and
                            // posts nothing.
                            if (flag) {
                                return;
                            }

                            short nodeType;
                            try {
                                nodeType = node.getNodeType();
                            } catch (Exception exception) {
                                throw exception;
                            }

                            if (nodeType == Node.ELEMENT_NODE) {
                                // Only the first element node is used: the break below leaves the
                                // loop after it, so later elements are ignored.
                                updateUrl = AppSettings.getNodeText(keys[0], (Element) node);

                                if (flag) {
                                } else {
                                    break;
                                }
                            }

                            ++i;
                            continue;
                        }
                        break;
                    }
                    while (!flag);
                }

                String description = "";
                NodeList descNodes = rootElement.getElementsByTagName(keys[2]);
                // 1 means no update URL was found and 0 means one was found. With skipFlag, the
                // node type is stored here instead.
                int noUpdateUrl;

                checkUrl:
                {
                    if (descNodes.getLength() > 0) {
                        int i = 0;
                        do {
                            if (i < descNodes.getLength()) {
                                Node node = descNodes.item(i);

                                try {
                                    short nodeType = node.getNodeType();
                                    // DOM node types start at 1, so the stored value is never 0.
                                    // The update dialog is then skipped and the later UI callbacks
                                    // run.
                                    if (flag) {
                                        noUpdateUrl = nodeType;
                                        break checkUrl;
                                    }

                                    if (nodeType == Node.ELEMENT_NODE) {
                                        description = AppSettings.getNodeText(keys[2], (Element) node);

                                        if (flag) {
                                        } else {
                                            break;
                                        }
                                    }
                                } catch (Exception exception) {
                                    throw exception;
                                }

                                ++i;
                                continue;
                            }
                            break;
                        }
                        while (!flag);
                    }

                    // Reached without skipFlag. It depends only on the URL; a description without
                    // a URL still counts as no update.
                    noUpdateUrl = updateUrl.equals("") ? 1 : 0;
                }

                try {
                    if (noUpdateUrl == 0) {
                        // Posts the dialog with the URL and description, which may be empty.
                        // Without skipFlag the thread ends here.
                        this.handler.post(new UpdateDialogRunnable(this.owner, updateUrl, description));

                        if (!flag) {
                            return;
                        }
                    }

                    // No update was found. Without skipFlag, only DeferredCallTask runs and the
                    // connection check below is skipped.
                    this.owner.runOnUiThread(new DeferredCallTask(this));
                    if (!flag) {
                        return;
                    }
                } catch (Exception exception) {
                    throw exception;
                }
            }

            try {
                // Reached when no document was loaded, or with skipFlag after DeferredCallTask.
                this.owner.runOnUiThread(new ConnectionCheckRunnable(this));
            } catch (Exception exception) {
                throw exception;
            }

        } catch (Exception exception) {
            // Any failure is only printed. The LoginActivity then gets none of the three
            // callbacks.
            exception.printStackTrace();
        }
    }
}
