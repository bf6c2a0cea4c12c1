// The library's example: a window with two tables, one over beans and one over maps.
// After the build (mvn -B test) run it with: java -cp target/classes example/TableExample.java

import java.awt.EventQueue;
import java.awt.GridLayout;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import com.melmevo.btm.swing.table.BeanColumnProvider;
import com.melmevo.btm.swing.table.ColumnAwareTableModel;
import com.melmevo.btm.swing.table.MapColumnProvider;

public class TableExample {
    
    /**
     * A row of the first table: title and hours are edited in the table, done shows as a check box.
     */
    public static class Task {
        private String title;
        private int hours;
        private boolean done;
        
        public Task (String title, int hours, boolean done) {
            this.title = title;
            this.hours = hours;
            this.done = done;
        }
        
        public String getTitle () {
            return title;
        }
        
        public void setTitle (String title) {
            this.title = title;
        }
        
        public int getHours () {
            return hours;
        }
        
        public void setHours (int hours) {
            this.hours = hours;
        }
        
        /**
         * With no setter, done stays read-only; it is also left out of the setEditable calls
         * below.
         */
        public boolean isDone () {
            return done;
        }
    }
    
    /**
     * The keys match those given to MapColumnProvider. population is autoboxed to Integer, which
     * is the type the sample map gives its column.
     */
    private static Map <String, Object> city (String name, int population) {
        Map <String, Object> ret = new HashMap <String, Object> ();
        ret.put ("city", name);
        ret.put ("population", population);
        return ret;
    }
    
    public static void main (String[] args) {
        // Swing components are built and shown on the event dispatch thread. invokeLater returns
        // at once, so main ends while the window lives on.
        EventQueue.invokeLater (new Runnable () {
            public void run () {
                // Columns appear in the order the property names are given; only title and hours
                // are made editable.
                BeanColumnProvider <Task> taskColumns = BeanColumnProvider.create (Task.class, "title", "hours", "done");
                taskColumns.setEditable ("title", true);
                taskColumns.setEditable ("hours", true);
                ColumnAwareTableModel <Task> tasks = new ColumnAwareTableModel <Task> (taskColumns);
                tasks.add (new Task ("Write the README", 2, true));
                tasks.addAll (Arrays.asList (new Task ("Add tests", 5, false), new Task ("Release", 1, false)));
                
                // The sample map types the columns: String for city, Integer for population.
                Map <String, Object> sample = city ("Oslo", 709000);
                // The model's rows are typed Map<String, ?>, so any map keyed by String fits,
                // whatever its value types.
                ColumnAwareTableModel <Map <String, ?>> cities = new ColumnAwareTableModel <Map <String, ?>> (MapColumnProvider.create (sample, "city", "population"));
                // The sample map also becomes the first row, so Oslo shows as well as typing the
                // columns.
                cities.addAll (Arrays.asList (sample, city ("Bergen", 291000), city ("Trondheim", 214000)));
                
                JFrame frame = new JFrame ("TableExample");
                // Closing the window ends the program, since nothing else keeps it running.
                frame.setDefaultCloseOperation (JFrame.EXIT_ON_CLOSE);
                // Two rows and one column stack the tables, each taking half of the height.
                frame.getContentPane().setLayout (new GridLayout (2, 1));
                // The scroll pane also shows the JTable's column header, which a bare JTable in a
                // layout would not.
                frame.getContentPane().add (new JScrollPane (new JTable (tasks)));
                frame.getContentPane().add (new JScrollPane (new JTable (cities)));
                frame.setSize (480, 320);
                frame.setVisible (true);
            }
        });
    }
}
