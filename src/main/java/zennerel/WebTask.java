/*
 * A base Runnable that holds what each web task needs: the owning scores object, the target that
 * gets results, the URL, and a request body, which the three-argument constructor leaves null. Its
 * own run does nothing, and the three tasks shown override it.
 */
package zennerel;

public class WebTask implements Runnable {
    final SaladScores owner;
    protected SaladScores target;
    protected String url;
    protected String body;
    
    public WebTask(SaladScores owner, SaladScores target, String url){
        this.owner = owner;
        this.target = target;
        this.url = url;
        body = null;
    }
    
    public WebTask(SaladScores owner, SaladScores target, String url, String body){
        this.owner = owner;
        this.target = target;
        this.url = url;
        this.body = body;
    }
    
    @Override
    public void run(){
    }
}
