/*
 * Keeps objects in insertion order on a LinkedList: enqueue adds at the tail and dequeue takes
 * from the head, giving null when empty, while contains, indexOf and removeAt reach any position.
 * Serializing a queue writes its items too, which works only if they are serializable themselves.
 */
package app.filter;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Objects;

/**
 * FIFO of objects. toArray and toReversedArray cast every item to String.
 */
public class ItemQueue implements Serializable {

    private LinkedList <Object> items;

    public boolean contains(Object obj){
        return items.contains(obj);
    }

    // Returns the list size when the string is not found
    public  int indexOf(String s){
        try{
            int i=0;
            for( Object item : items){
                // Matches with Objects.equals, so a null s finds the first null item.
                if(Objects.equals(s, item)) return i;
                i++;
            }
            return i;
        }catch (Exception e){
            return 0;
        }


    }

    public ItemQueue() {
        items = new LinkedList<>();
    }

    public String[] toArray(){
        if( items==null) return null;
        int length = items.size();
        int i=0;

        String [] saved= new String[length];
        Iterator<Object> iterator = items.iterator();
        while (iterator.hasNext()){
            String value = (String)iterator.next();
            saved[i] = value;
            i++;
        }
        return saved;
    }

    /**
     * Walks indexes from the end, so a, b, c comes out as c, b, a; each get on a LinkedList walks
     * the list from one of its ends.
     */
    public String[] toReversedArray(){
        if( items==null) return null;
        int length = items.size();

        String [] saved= new String[length];
        for(int i=0; i<length; i++){
            String value = (String)items.get(length-1-i);
            saved[i] = value;

        }
        return saved;
    }

    public void enqueue(Object obj) {
        items.addLast(obj);
    }

    public void removeAt(int ind){
        // The int argument selects remove by position, not by object; an index outside 0 to size
        // minus one throws.
        items.remove(ind);

    }

    public Object dequeue() {
        if (items.isEmpty()) {
            return null;
        } else {
            return items.removeFirst();
        }
    }


    public int size() {
        return items.size();
    }


}
