"""Prayer calls of the stub server: prayer requests, and the online prayers' feed of a language."""
from store import STORE, load

FEEDS = load('online_prayers.json')


def prayer_request(form):
    if not all(form.get(k) for k in ('name', 'email', 'prayer_request')):
        return '"false"'
    fields = ('name', 'email', 'phone', 'partner_code', 'prayer_request')
    STORE.setdefault('prayer_requests', []).append({k: form.get(k, '') for k in fields})
    return '"true"'


def online_prayers(language):
    """The posted speaker's categories, in the feed's shape: "0", "1"... name the speakers (and
    under each speaker the categories), and each name is also the key of its entry."""
    def call(form):
        feed = FEEDS[language]
        prayers = {}
        for i, speaker in enumerate(s for s in feed if s == form.get('speaker')):
            prayers[str(i)] = speaker
            prayers[speaker] = dict({str(j): c for j, c in enumerate(feed[speaker])}, **feed[speaker])
        return {'onlineprayers': prayers}
    return call


CALLS = {'prayer_request': prayer_request}
CALLS.update({name + '_online_prayers': online_prayers(name) for name in FEEDS})
