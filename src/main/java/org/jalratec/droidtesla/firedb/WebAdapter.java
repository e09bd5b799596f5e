/*
 * Shows a paged list of Firestore projects in a RecyclerView, one row per project with its title
 * and a snapshot image from Firebase Storage. The adapter owns the projects list: load() queries
 * the Projects collection for the adapter's Category, four documents at a time ordered by date,
 * and appends the results before refreshing the view, while delete() removes one entry. Row
 * binding reads from that same list, and a row click passes its Project to the optional
 * ProjectSelectedListener. Calling load() again continues after the date of the last project
 * already held.
 */
package org.jalratec.droidtesla.firedb;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.ArrayList;
import java.util.List;

import org.jalratec.droidtesla.firedb.model.Category;
import org.jalratec.droidtesla.firedb.model.Project;
import org.jalratec.droidteslapro.R;

public class WebAdapter extends RecyclerView.Adapter<WebAdapter.ViewHolder>{

    /**
     * Grows only through load() and shrinks through delete(); positions in it are the adapter
     * positions used by binding and clicks.
     */
    private List<Project> projects = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context context;
    private ProjectSelectedListener listener;
    /**
     * Shown as each row's placeholder until its snapshot image has loaded.
     */
    private Bitmap logo;
    /**
     * Chooses both the query filter and the sort direction in load().
     */
    private Category category;

    /**
     * May be left unset; clicks are then ignored.
     */
    public void setListener(ProjectSelectedListener listener) {
        this.listener = listener;
    }

    public WebAdapter(Context context, Bitmap logo, Category category) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.logo = logo;
        this.category = category;
    }

    /**
     * Removes the first project equal to the given one, where Project.equals compares only
     * user_key and id, so a different instance with the same keys also matches; the whole list is
     * then redrawn.
     */
    public void delete(Project project){
        projects.remove(project);
        notifyDataSetChanged();
    }

    // inflates the row layout from xml when needed
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.cell_renderer, parent, false);
        return new ViewHolder(view);
    }

    // binds the project's title and snapshot image to each row
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Project project = projects.get(position);
        holder.title.setText(project.title);
        // Snapshots are stored at <user_key>/<id>.png, e.g. user key u1 and id p7 give the path
        // u1/p7.png.
        StorageReference storageReference = FirebaseStorage.getInstance().getReference().child(project.user_key).child(project.id+".png");
        // Glide loads the StorageReference into the row's ImageView, showing the logo bitmap until
        // the image arrives.
        Glide.with(context).load(storageReference).placeholder(new BitmapDrawable(context.getResources(), logo)).into(holder.snapshot);
    }

    @Override
    public int getItemCount() {
        return projects.size();
    }

    /**
     * Fetches the next page and appends it; results arrive asynchronously, so the list and the
     * view change only in the completion callback.
     */
    public void load() {
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        // Cursor for startAfter: the date of the last held project, so a second call continues
        // where the first ended. With an empty list it stays 0 for most categories, so ascending
        // order starts from the earliest date, while LATEST starts from the current time and walks
        // backward.
        long offset = 0;
        if (!projects.isEmpty()) {
            Project project = projects.get(projects.size() - 1);
            offset = project.date;
        }else if(projects.isEmpty() && category == Category.LATEST){
            offset = System.currentTimeMillis();
        }

        // LATEST lists newest first and every other category oldest first. Example: LATEST with a
        // last held date of 1500 asks for the four projects dated just below 1500.
        Query.Direction direction = Query.Direction.ASCENDING;
        if (category == Category.LATEST) {
            direction = Query.Direction.DESCENDING;
        }

        Query query = firestore.collection("Projects");
        // Every category except MY_CIRCUITS shows only public projects; the four type categories
        // also match circuit_type to the text of the enum constant's name.
        switch (category){
            case LATEST:
                query = query.whereEqualTo("is_public", true);
                break;
            case DIGITAL:
                query = query.whereEqualTo("is_public", true)
                        .whereEqualTo("circuit_type", "DIGITAL");
                break;
            case ANALOG:
                query = query.whereEqualTo("is_public", true)
                        .whereEqualTo("circuit_type", "ANALOG");
                break;
            case MIX:
                query = query.whereEqualTo("is_public", true)
                        .whereEqualTo("circuit_type", "MIX");
                break;
            case SUBCIRCUITS:
                query = query.whereEqualTo("is_public", true)
                        .whereEqualTo("circuit_type", "SUBCIRCUITS");
                break;
            case MY_CIRCUITS:
                // Needs a signed-in user, since the uid is read from the current FirebaseAuth
                // user; this category also includes that user's private projects.
                query = query.whereEqualTo("user_key", FirebaseAuth.getInstance().getCurrentUser().getUid());
                break;
        }
        // Four documents per page; startAfter works on the date ordering, so it must follow
        // orderBy on date.
        query.orderBy("date", direction).limit(4).startAfter(offset).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                // An unsuccessful task adds nothing; the failure listener below prints the
                // exception.
                if(task.isSuccessful()){
                    for (DocumentSnapshot document : task.getResult()) {
                        Project project =  document.toObject(Project.class);
                        // document_id is excluded from field mapping, so it is filled here from
                        // the Firestore document id.
                        project.document_id = document.getId();
                        projects.add(project);
                    }
                    notifyDataSetChanged();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                e.printStackTrace();
            }
        });
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        public ImageView snapshot;
        public ViewHolder(View itemView) {
            super(itemView);
            snapshot = itemView.findViewById(R.id.snapshot);
            title = itemView.findViewById(R.id.title);
            itemView.setClickable(true);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition gives the row's current position, so the click maps to the
                // project shown there now.
                listener.onItemClick(projects.get(getAdapterPosition()));
            }
        }
    }

    /**
     * Receives the Project of a tapped row.
     */
    public interface ProjectSelectedListener {
        void onItemClick(Project project);
    }
}
